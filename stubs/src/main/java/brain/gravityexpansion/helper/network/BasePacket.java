/* Replacement for the server library's BasePacket: a packet on the library's channel; it is read in its decoding constructor and handled by execute. */
package brain.gravityexpansion.helper.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public abstract class BasePacket {

    /** Writes the packet's data; the channel's encoder. */
    public abstract void write(FriendlyByteBuf buf);

    /**
     * The channel's handler. A packet does its client work while it is decoded, in its
     * constructor, so all that is left here is to mark the packet handled.
     */
    public void execute(Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
