/* Stand-in for Forge's SimpleChannel: keeps each message's decoder and handler by id; the host hands it received packets. */
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Integer, Registration<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel() {
    }

    /** The encoder is accepted and not kept: nothing is sent from this client. */
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        Registration<M> registration = new Registration<>(type, decoder, handler);
        Registration<?> previous = messages.putIfAbsent(id, registration);
        if (previous != null) {
            throw new IllegalArgumentException("Message id " + id + " is taken by " + previous.type().getName()
                    + ", cannot register " + type.getName());
        }
    }

    /**
     * Host hook: a packet with the id arrived from the server. Decodes it and calls its handler with a
     * fresh Context; returns whether the handler marked the packet handled.
     */
    public boolean receive(int id, FriendlyByteBuf buf) {
        Registration<?> registration = messages.get(id);
        if (registration == null) {
            throw new IllegalArgumentException("No message registered with id " + id);
        }
        NetworkEvent.Context context = new NetworkEvent.Context();
        registration.handle(buf, context);
        return context.getPacketHandled();
    }

    private record Registration<M>(Class<M> type, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            handler.accept(message, () -> context);
        }
    }
}
