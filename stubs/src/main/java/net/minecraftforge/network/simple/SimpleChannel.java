// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel (the real Forge is not available here).
package net.minecraftforge.network.simple;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.GameLog;

/** A channel of numbered message types; sending writes the message to bytes, reads it back and runs its handler. */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Message<?> m : byType.values()) {
            if (m.id() == index) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        }
        if (byType.containsKey(messageType)) throw new IllegalArgumentException(messageType.getName() + " already registered on " + name);
        byType.put(messageType, new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** Sends to each target player's client: encode, decode, then the handler (logged as [packet]). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.getPlayers()) {
            GameLog.log("[packet] " + message.getClass().getSimpleName() + " to " + player.m_36316_().getName());
            deliver(message);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message type " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.id());
        m.encoder().accept(message, buf);
        int id = buf.readByte() & 0xFF;
        M decoded = m.decoder().apply(buf);
        if (id != m.id() || buf.readableBytes() != 0) throw new IllegalStateException("Packet " + m.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        NetworkEvent.Context context = new NetworkEvent.Context();
        // In this stub the handler runs at once on the sending thread, before send returns, and
        // enqueueWork runs its task right away. In Forge the handler runs later on the receiver's
        // network thread, and enqueueWork hands the work to the main thread.
        m.handler().accept(decoded, () -> context);
    }

    /** Whether both sides would accept a peer with this protocol version. */
    public boolean acceptsVersion(String version) {
        return clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    /** Registered message classes in id order. */
    public Map<Class<?>, Integer> getMessageIds() {
        Map<Class<?>, Integer> ids = new LinkedHashMap<>();
        byType.values().forEach(m -> ids.put(m.type(), m.id()));
        return Collections.unmodifiableMap(ids);
    }
}
