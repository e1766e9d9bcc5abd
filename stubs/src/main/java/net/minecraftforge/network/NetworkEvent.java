/* Stand-in for Forge's NetworkEvent: holds the Context a message handler gets. */
package net.minecraftforge.network;

public class NetworkEvent {
    private NetworkEvent() {
    }

    /** One received message's context on the client. */
    public static class Context {
        private boolean packetHandled;

        public Context() {
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
