/* Stand-in for Forge's NetworkEvent: holds the Context a message handler gets. */
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    private NetworkEvent() {
    }

    /** One received message's context on the client. */
    public static class Context {
        private boolean packetHandled;

        public Context() {
        }

        /** Runs the work on the game thread; here the message is received on it, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
