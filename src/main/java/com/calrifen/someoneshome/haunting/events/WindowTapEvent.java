/*
 * Stages a tapping at a window near the saved home and tries to place a houseguest outside it.
 * `trigger` gets the glass from `HomeStructureAnalyzer` and records it as the focus position. It
 * then plays an immediate knock and schedules three delayed glass effects through
 * `HomeHauntManager`. It then asks `findTapPosition` for a free spot beside the glass and spawns
 * the entity there in window-tap mode. The event counts as triggered as soon as a window is found,
 * whether or not the entity could be placed.
 */
package com.calrifen.someoneshome.haunting.events;

import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.haunting.HomeStructureAnalyzer;
import com.calrifen.someoneshome.registry.ModEntities;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class WindowTapEvent {

    private WindowTapEvent() {
    }

    public static boolean trigger(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> windowPos = HomeStructureAnalyzer.findWindow(level, data.getHomePos(), 20);
        if (windowPos.isEmpty()) return false;
        BlockPos pos = windowPos.get();
        data.setFocusPos(pos);

        // The block state is captured once; the delayed lambdas reuse its sound type, so later
        // taps still sound like the original glass even if the block changes in between.
        BlockState glass = level.m_8055_(pos);
        level.m_5594_(null, pos, glass.m_60827_().m_56778_(), SoundSource.BLOCKS, 0.42f, 1.45f + level.f_46441_.m_188501_() * 0.25f);
        // Delays are 8 plus up to 10, then 16 plus up to 8, then 28 plus up to 12; the first two
        // ranges can overlap near 16–17, but the third always comes after both.
        HomeHauntManager.scheduleDelayedAction(level, 8 + level.f_46441_.m_188503_(10), () ->
                level.m_5594_(null, pos, ModSounds.GLASS_SQUEAK.get(), SoundSource.BLOCKS, 0.34f, 0.75f + level.f_46441_.m_188501_() * 0.18f));
        HomeHauntManager.scheduleDelayedAction(level, 16 + level.f_46441_.m_188503_(8), () -> {
            level.m_5594_(null, pos, glass.m_60827_().m_56778_(), SoundSource.BLOCKS, 0.36f, 1.72f + level.f_46441_.m_188501_() * 0.18f);
            level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.62, pos.m_123343_() + 0.5,
                    2, 0.04, 0.08, 0.04, 0.0);
        });
        HomeHauntManager.scheduleDelayedAction(level, 28 + level.f_46441_.m_188503_(12), () -> {
            level.m_5594_(null, pos, ModSounds.WINDOW_TAP.get(), SoundSource.BLOCKS, 0.22f, 0.58f + level.f_46441_.m_188501_() * 0.12f);
            level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.55, pos.m_123343_() + 0.5,
                    7, 0.13, 0.15, 0.13, 0.003);
        });

        // The entity spawn is attempted after the sounds are scheduled, and its outcome does not
        // affect the return value.
        spawnTapApparition(level, player, data, pos);
        return true;
    }

    public static boolean isGlassBlock(BlockState state) {
        return isGlass(state);
    }

    /**
     * Returns silently if no neighbour cell qualifies or if the entity type fails to create an
     * instance.
     */
    private static void spawnTapApparition(ServerLevel level, ServerPlayer player, HomeData data, BlockPos glassPos) {
        Optional<TapSpot> spotOpt = findTapPosition(level, player, glassPos);
        if (spotOpt.isEmpty()) return;

        HouseguestEntity guest = ModEntities.HOUSEGUEST.get().m_20615_(level);
        if (guest == null) return;
        TapSpot spot = spotOpt.get();
        // X and Z come from the sideways-offset spawn vector, but Y comes from the block-aligned
        // feet position, so the entity stands on the floor block rather than at a vector's
        // mid-height.
        guest.m_7678_(spot.spawn.f_82479_, spot.feet.m_123342_(), spot.spawn.f_82481_, spot.yaw, 0.0f);
        guest.setHome(data.getHomeDimension(), data.getHomePos());
        guest.m_6710_(player);
        // The window-tap mode length is 52 plus a random amount bounded by 22.
        guest.setWindowTapMode(52 + level.f_46441_.m_188503_(22));
        level.m_7967_(guest);
    }

    /** Picks the free standing spot beside the window that lies farthest from the player. */
    private static Optional<TapSpot> findTapPosition(ServerLevel level, ServerPlayer player, BlockPos glassPos) {
        TapSpot best = null;
        double bestDistance = -1.0;
        // Each of the four horizontal neighbours of the glass is a candidate.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos feet = glassPos.m_121945_(dir);
            // The neighbour cell and the cell above it must both pass the same state check, and
            // the block below must pass a face check on its upper side.
            if (!level.m_8055_(feet).m_60795_() || !level.m_8055_(feet.m_7494_()).m_60795_()) continue;
            BlockPos floor = feet.m_7495_();
            if (!level.m_8055_(floor).m_60783_(level, floor, Direction.UP)) continue;

            // The spawn point is pushed 0.42 blocks toward a randomly chosen perpendicular side,
            // so the figure stands off-centre from the glass.
            Direction side = level.f_46441_.m_188499_() ? dir.m_122427_() : dir.m_122428_();
            Vec3 spawn = Vec3.m_82539_(feet).m_82520_(side.m_122429_() * 0.42, 0.0, side.m_122431_() * 0.42);
            // The entity type's dimensions are placed at the spawn point, and the level must
            // accept that box before the spot is kept.
            AABB aabb = ModEntities.HOUSEGUEST.get().m_20680_().m_20393_(spawn);
            if (!level.m_45772_(aabb)) continue;

            // Squared distance is measured from the neighbour cell's centre, not the offset spawn.
            // Starting `bestDistance` at -1 lets the first valid cell win. The strict `>` keeps
            // the earlier cell in direction order when distances tie.
            double distance = player.m_20238_(Vec3.m_82512_(feet));
            if (distance > bestDistance) {
                bestDistance = distance;
                Vec3 toGlass = Vec3.m_82512_(glassPos).m_82546_(spawn);
                // The facing is the angle of the vector toward the glass centre, converted from
                // radians to degrees, minus 90. For example, glass lying straight along +X gives
                // angle 0 and yaw -90.
                float yaw = (float) (Mth.m_14136_(toGlass.f_82481_, toGlass.f_82479_) * (180.0F / (float) Math.PI)) - 90.0f;
                best = new TapSpot(feet.m_7949_(), spawn, yaw);
            }
        }
        // Empty when none of the four sides passes every check.
        return Optional.ofNullable(best);
    }

    /**
     * Matches any block whose class extends `AbstractGlassBlock` or `StainedGlassPaneBlock`, plus
     * one specific block.
     */
    private static boolean isGlass(BlockState state) {
        return state.m_60734_() instanceof AbstractGlassBlock
                || state.m_60734_() instanceof StainedGlassPaneBlock
                || state.m_60713_(Blocks.f_50185_);
    }

    /**
     * Holds the chosen spot: `feet` supplies the standing height, `spawn` the horizontal position,
     * and `yaw` the facing toward the glass.
     */
    private record TapSpot(BlockPos feet, Vec3 spawn, float yaw) {
    }
}
