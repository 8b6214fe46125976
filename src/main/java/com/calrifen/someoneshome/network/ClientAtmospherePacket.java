/*
 * Carries four haunting-atmosphere values from server to client and hands them to
 * ClientPacketHandlers.handleAtmosphere on arrival. encode and decode must handle the fields in
 * the same order, three ints and then the boolean. If they differ, every later value is read from
 * the wrong bytes.
 */
package com.calrifen.someoneshome.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ClientAtmospherePacket(
    int hauntingLevel,
    int pressure,
    int dominantMemory,
    boolean nearHome
) {
    public static void encode(ClientAtmospherePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.hauntingLevel);
        buffer.m_130130_(packet.pressure);
        buffer.m_130130_(packet.dominantMemory);
        buffer.writeBoolean(packet.nearHome);
    }

    public static ClientAtmospherePacket decode(FriendlyByteBuf buffer) {
        return new ClientAtmospherePacket(
            buffer.m_130242_(),
            buffer.m_130242_(),
            buffer.m_130242_(),
            buffer.readBoolean()
        );
    }

    public static void handle(ClientAtmospherePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work runs later on the main game thread, and only on the client. The nested supplier
        // keeps ClientPacketHandlers from being loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> ClientPacketHandlers.handleAtmosphere(packet)
        ));
        context.setPacketHandled(true);
    }
}
