/*
 * Makes storage near home creak: finds a chest or barrel within 20 blocks, records it as the focus
 * position in HomeData, briefly lifts a chest's lid, and plays a creak with slightly varied pitch.
 * Returns false only when no storage is found.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class ChestCreakEvent {
    private ChestCreakEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> storage = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 20,
                ChestCreakEvent::isStorage);
        if (storage.isEmpty()) {
            return false;
        }

        BlockPos pos = storage.get();
        data.setFocusPos(pos);

        BlockState state = level.m_8055_(pos);
        // Barrels take no block event and only get the sound.
        if (state.m_60734_() instanceof ChestBlock) {
            // Block events that lift the chest lid and let it fall again 10 ticks later
            level.m_7696_(pos, state.m_60734_(), 1, 1);
            // The closing event is queued through HomeHauntManager.scheduleDelayedAction and uses
            // the position and block captured at this tick.
            HomeHauntManager.scheduleDelayedAction(level, 10, () -> level.m_7696_(pos, state.m_60734_(), 1, 0));
        }

        // The pitch varies from 0.75 up to just under 0.95.
        level.m_5594_(null, pos, ModSounds.CHEST_CREAK.get(), SoundSource.BLOCKS, 0.75F,
                0.75F + level.f_46441_.m_188501_() * 0.2F);
        return true;
    }

    private static boolean isStorage(BlockState state) {
        return state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock;
    }
}
