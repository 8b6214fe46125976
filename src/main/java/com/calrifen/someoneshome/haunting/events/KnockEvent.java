/*
 * Plays three knocks a few ticks apart at a tagged block within 20 blocks of home, or otherwise 4
 * blocks behind the player, and records that spot as the focus position. knockSoundFor picks the
 * sound from the block at that spot. Always returns true.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class KnockEvent {
    private KnockEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> door = HomeHauntManager.findNearbyBlock(level, data.getHomePos(), 20,
                state -> state.m_204336_(BlockTags.f_13103_));
        // Without a door nearby the knocking comes from behind the player
        BlockPos soundPos = door.orElseGet(() -> {
            Vec3 behind = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(4.0));
            return BlockPos.m_274446_(behind);
        });
        BlockState state = level.m_8055_(soundPos);
        SoundEvent knock = knockSoundFor(state);

        for (int i = 0; i < 3; i++) {
            // Knock i lands within ±(1+i) blocks on x and z: knock 0 uses offsets -1..1 and knock
            // 2 uses -3..3.
            BlockPos bandPos = soundPos.m_7918_(level.f_46441_.m_188503_(3 + i * 2) - (1 + i), 0,
                    level.f_46441_.m_188503_(3 + i * 2) - (1 + i));
            // Volume falls from 0.86 to 0.50 across the three knocks while the pitch rises.
            float volume = 0.86F - i * 0.18F;
            float pitch = 0.62F + i * 0.16F + level.f_46441_.m_188501_() * 0.08F;
            // Each knock's delay is its index times a fresh 7..10 ticks.
            HomeHauntManager.scheduleDelayedAction(level, i * (7 + level.f_46441_.m_188503_(4)),
                    () -> level.m_5594_(null, bandPos, knock, SoundSource.BLOCKS, volume, pitch));
        }

        data.setFocusPos(soundPos);
        return true;
    }

    private static SoundEvent knockSoundFor(BlockState state) {
        // Tag groups are checked in order, and a state matching neither gets the last fallback
        // sound.
        if (state.m_204336_(BlockTags.f_13095_) || state.m_204336_(BlockTags.f_13090_)) {
            return ModSounds.KNOCK.get();
        }
        if (state.m_204336_(BlockTags.f_13091_) || state.m_204336_(BlockTags.f_13061_)) {
            return SoundEvents.f_12446_;
        }
        return SoundEvents.f_11744_;
    }
}
