/*
 * Plays 2 to 4 footstep sounds behind the player and off to one side, spaced over time, each
 * farther back, farther aside and quieter than the last. All steps share the look direction and
 * the side chosen at trigger time. Each step reads the player's position only when it plays, so
 * the steps follow a moving player. Always returns true.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class FootstepEvent {
    private FootstepEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Vec3 look = player.m_20154_().m_82541_();
        // Horizontal vector perpendicular to the look direction
        Vec3 sideBasis = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        double sideSign = level.f_46441_.m_188499_() ? 1.0 : -1.0;
        // The step count is 2 plus 0..2, giving 2 to 4 steps.
        int count = 2 + level.f_46441_.m_188503_(3);

        for (int i = 0; i < count; i++) {
            int step = i;
            // Each step's delay is its index times a fresh 8..12 ticks, so step 0 plays at once.
            HomeHauntManager.scheduleDelayedAction(level, step * (8 + level.f_46441_.m_188503_(5)), () -> {
                // Example for step 2: the side distance is 2.2 + 1.4 plus up to 0.8, so 3.6 to 4.4
                // blocks, and the back distance is 3.8 + 1.9 plus up to 1, so 5.7 to 6.7 blocks.
                double sideDistance = sideSign * (2.2 + step * 0.7 + level.f_46441_.m_188500_() * 0.8);
                double backDistance = 3.8 + step * 0.95 + level.f_46441_.m_188500_();
                Vec3 sound = player.m_20182_()
                        .m_82546_(look.m_82490_(backDistance))
                        .m_82549_(sideBasis.m_82490_(sideDistance));
                BlockPos soundPos = BlockPos.m_274561_(sound.f_82479_, player.m_20186_(), sound.f_82481_);
                BlockState floor = level.m_8055_(soundPos.m_7495_());
                // Over air a fixed fallback sound type is used; otherwise the step sounds like the
                // block below the sound position.
                SoundType soundType = floor.m_60795_() ? SoundType.f_56736_ : floor.m_60827_();
                level.m_5594_(null, soundPos, soundType.m_56776_(), SoundSource.AMBIENT,
                        0.22F - step * 0.025F, 0.68F + level.f_46441_.m_188501_() * 0.12F);
            });
        }

        return true;
    }
}
