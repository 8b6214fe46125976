/*
 * Plays 4 to 7 hit sounds under the home position, spaced over time, and after the last hit
 * sometimes a block-break sound. findSolidBlockBelow picks the spot, and each hit lands at a
 * random position around it. Always returns true.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public final class MiningUnderBedEvent {
    private MiningUnderBedEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos bed = data.getHomePos();
        BlockPos soundPos = findSolidBlockBelow(level, bed);
        BlockState state = level.m_8055_(soundPos);
        // If the chosen spot is air, a fixed fallback sound type is used.
        SoundType soundType = state.m_60795_() ? SoundType.f_56742_ : state.m_60827_();
        int hits = 4 + level.f_46441_.m_188503_(4);

        for (int i = 0; i < hits; i++) {
            int hit = i;
            // Each hit's delay is its index times a fresh 9..15 ticks.
            HomeHauntManager.scheduleDelayedAction(level, hit * (9 + level.f_46441_.m_188503_(7)), () -> {
                float pitch = 0.58F + level.f_46441_.m_188501_() * 0.22F;
                // The jitter moves x and z by -1..1 and y by 0 or -1.
                BlockPos jitter = soundPos.m_7918_(level.f_46441_.m_188503_(3) - 1, -level.f_46441_.m_188503_(2), level.f_46441_.m_188503_(3) - 1);
                // Volume rises by 0.015 per hit, from 0.46 at the first hit.
                level.m_5594_(null, jitter, soundType.m_56778_(), SoundSource.BLOCKS, 0.46F + hit * 0.015F, pitch);
                // Sometimes the last hit ends with a block breaking
                if (hit == hits - 1 && level.f_46441_.m_188503_(3) == 0) {
                    level.m_5594_(null, jitter.m_7495_(), Blocks.f_50069_.m_49966_().m_60827_().m_56775_(), SoundSource.BLOCKS,
                            0.22F, 0.62F + level.f_46441_.m_188501_() * 0.10F);
                }
            });
        }

        return true;
    }

    /**
     * Returns the first non-air block 1 to 5 below the home position. If all five are air, it
     * returns the cell 2 below, which then gets the fallback sound type.
     */
    private static BlockPos findSolidBlockBelow(ServerLevel level, BlockPos bed) {
        for (int depth = 1; depth <= 5; depth++) {
            BlockPos candidate = bed.m_6625_(depth);
            if (!level.m_8055_(candidate).m_60795_()) {
                return candidate;
            }
        }
        return bed.m_6625_(2);
    }
}
