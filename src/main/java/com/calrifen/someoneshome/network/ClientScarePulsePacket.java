/*
 * Carries a short effect pulse from server to client and passes it to
 * ClientPacketHandlers.handleScarePulse. The pulse has a type, a length in ticks and a strength.
 * On the wire it is two ints then a float, and decode reads them back in exactly that order.
 */
package com.calrifen.someoneshome.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ClientScarePulsePacket(
    int type,
    int durationTicks,
    float strength
) {
    public static void encode(ClientScarePulsePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.type);
        buffer.m_130130_(packet.durationTicks);
        buffer.writeFloat(packet.strength);
    }

    public static ClientScarePulsePacket decode(FriendlyByteBuf buffer) {
        return new ClientScarePulsePacket(buffer.m_130242_(), buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(ClientScarePulsePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> ClientPacketHandlers.handleScarePulse(packet)
        ));
        // The packet is marked handled at once, while the queued client work runs afterwards on
        // the main thread.
        context.setPacketHandled(true);
    }
}
