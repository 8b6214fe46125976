/*
 * Owns the mod's single network channel and registers both client-bound packets on it. It offers
 * one send method per packet, and each send goes to the connection of one given player only.
 */
package com.calrifen.someoneshome.network;

import com.calrifen.someoneshome.SomeonesHome;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare the peer's version string with PROTOCOL_VERSION by equals. A
     * client and server must report the same string to use this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(SomeonesHome.MODID, "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Message ids come from call order in register: 0 for the scare pulse and 1 for atmosphere.
     * Both sides must therefore register the same packets in the same order, and only once.
     */
    private static int nextId;

    private ModNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(nextId++, ClientScarePulsePacket.class, ClientScarePulsePacket::encode, ClientScarePulsePacket::decode, ClientScarePulsePacket::handle);
        CHANNEL.registerMessage(nextId++, ClientAtmospherePacket.class, ClientAtmospherePacket::encode, ClientAtmospherePacket::decode, ClientAtmospherePacket::handle);
    }

    public static void sendScarePulse(ServerPlayer player, int type, int durationTicks, float strength) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientScarePulsePacket(type, durationTicks, strength));
    }

    public static void sendAtmosphere(ServerPlayer player, int hauntingLevel, int pressure, int dominantMemory, boolean nearHome) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientAtmospherePacket(hauntingLevel, pressure, dominantMemory, nearHome));
    }
}
