/*
 * Triggers a sighting by passing the player and home data to HomeHauntManager.spawnHouseguestNear,
 * with its two flags set to true and false, and returns whatever that call reports.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ShadowSightingEvent {
    private ShadowSightingEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        return HomeHauntManager.spawnHouseguestNear(player, data, true, false);
    }
}
