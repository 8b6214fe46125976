/*
 * Client-only targets for the two packet handlers, each passing its record's fields to
 * ClientHauntEffects unchanged. The packet classes reach these methods only through DistExecutor
 * on the client side.
 */
package com.calrifen.someoneshome.network;

import com.calrifen.someoneshome.client.ClientHauntEffects;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleScarePulse(ClientScarePulsePacket packet) {
        ClientHauntEffects.triggerPulse(packet.type(), packet.durationTicks(), packet.strength());
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleAtmosphere(ClientAtmospherePacket packet) {
        ClientHauntEffects.updateAtmosphere(
            packet.hauntingLevel(),
            packet.pressure(),
            packet.dominantMemory(),
            packet.nearHome()
        );
    }
}
