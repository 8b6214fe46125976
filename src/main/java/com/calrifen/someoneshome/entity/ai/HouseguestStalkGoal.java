/*
 * Runs the houseguest's stalking phase while shouldKeepStalking holds and wantsToAttack does not,
 * and hands over as soon as an attack is wanted. Starting sets the stalking flag and schedules the
 * first stare-or-flank decision; stopping clears the flag, the counters and navigation. Each tick
 * walks a priority chain: freeze while watched, a rare teleport behind the target's view when far
 * and unseen, a running stare, a scheduled stare or flank move, seeking darkness in bright light,
 * and finally keeping distance. A branch that acts returns, so later branches skip that tick.
 */
package com.calrifen.someoneshome.entity.ai;

import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HouseguestStalkGoal extends Goal {
    private final HouseguestEntity houseguest;
    private final double speedModifier;
    private LivingEntity target;
    /**
     * Remaining ticks of a stare, during which the houseguest stands still.
     */
    private int stareTicks;
    private int watchedTicks;
    /**
     * Absolute tick count at which the next stare-or-flank decision is due.
     */
    private int nextWeirdMoveTick;

    public HouseguestStalkGoal(HouseguestEntity houseguest, double speedModifier) {
        this.houseguest = houseguest;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity currentTarget = houseguest.m_5448_();
        if (!houseguest.shouldKeepStalking(currentTarget) || houseguest.wantsToAttack(currentTarget)) {
            return false;
        }

        target = currentTarget;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return houseguest.shouldKeepStalking(target) && !houseguest.wantsToAttack(target);
    }

    @Override
    public void m_8056_() {
        houseguest.setStalking(true);
        // Example: at tick 1000, a roll of 20 puts the first decision at tick 1060.
        nextWeirdMoveTick = houseguest.f_19797_ + 40 + houseguest.m_217043_().m_188503_(80);
    }

    @Override
    public void m_8041_() {
        houseguest.setStalking(false);
        target = null;
        stareTicks = 0;
        watchedTicks = 0;
        houseguest.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (target == null) {
            return;
        }

        houseguest.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distance = houseguest.m_20280_(target);
        // Being watched freezes the houseguest at any distance under 30 blocks, ahead of every
        // other branch.
        if (isTargetLookingAtHouseguest()) {
            watchedTicks++;
            houseguest.m_21573_().m_26573_();
            // Each watched tick rolls m_188503_(45), and a 0 plays a quiet breath.
            if (houseguest.m_217043_().m_188503_(45) == 0) {
                houseguest.m_9236_().m_5594_(null, houseguest.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.34F, 0.52F);
            }
            // After 90 watched ticks, a 0 from m_188503_(24) whispers and calls startVanish.
            if (watchedTicks > 90 && houseguest.m_217043_().m_188503_(24) == 0) {
                houseguest.m_9236_().m_5594_(null, houseguest.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.42F, 0.5F);
                houseguest.startVanish();
            }
            return;
        }

        watchedTicks = 0;
        // Cheap checks run first: every 80th tick, farther than 9 blocks (81 squared), and
        // no line of sight. The teleport search runs last.
        if (distance > 81.0D && houseguest.f_19797_ % 80 == 0 && !houseguest.m_142582_(target) && tryLookAwayReposition()) {
            return;
        }

        // A stare in progress blocks all movement. The breath plays once, on the tick the counter
        // reaches 12 after decrementing.
        if (stareTicks > 0) {
            stareTicks--;
            houseguest.m_21573_().m_26573_();
            if (stareTicks == 12) {
                houseguest.m_9236_().m_5594_(null, houseguest.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, 0.38F, 0.55F);
            }
            return;
        }

        // The next decision is rescheduled before this one is made, so it comes due again 70 plus
        // an m_188503_(130) roll later, whether or not anything happens now.
        if (houseguest.f_19797_ >= nextWeirdMoveTick) {
            nextWeirdMoveTick = houseguest.f_19797_ + 70 + houseguest.m_217043_().m_188503_(130);
            // A stare lasts 25 plus an m_188503_(45) roll ticks. It is chosen when the target
            // looks at the houseguest or when m_188501_() is below 0.45.
            if (isTargetLookingAtHouseguest() || houseguest.m_217043_().m_188501_() < 0.45F) {
                stareTicks = 25 + houseguest.m_217043_().m_188503_(45);
                return;
            }
            // If no flank position is found, the tick falls through to the light and distance
            // checks.
            if (moveToSideOrBehind()) {
                return;
            }
        }

        // Every 20th tick in bright light it seeks a darker spot and returns even when none was
        // found, which skips distance keeping for that tick.
        if (houseguest.f_19797_ % 20 == 0 && houseguest.isBrightHere()) {
            moveToDarkerNearby();
            return;
        }

        // Retreats inside 8 blocks, or 12 when the player has a pet nearby, and closes in beyond
        // 20. While a path is in progress, it stops between 10 and 18. Between 8 and 10 or 18 and
        // 20, current movement carries on.
        double retreatDistance = hasOwnedPetNearby() ? 144.0D : 64.0D;
        if (distance < retreatDistance) {
            // The retreat spot comes from DefaultRandomPos.m_148407_ relative to the target; when
            // nothing is found, current navigation is left unchanged.
            Vec3 away = DefaultRandomPos.m_148407_(houseguest, 12, 6, target.m_20182_());
            if (away != null) {
                houseguest.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, speedModifier);
            }
        } else if (distance > 400.0D) {
            // The approach aims through DefaultRandomPos.m_148412_ toward the target's position,
            // with an angle of π/2.
            Vec3 toward = DefaultRandomPos.m_148412_(houseguest, 14, 6, target.m_20182_(), Math.PI / 2.0D);
            if (toward != null) {
                houseguest.m_21573_().m_26519_(toward.f_82479_, toward.f_82480_, toward.f_82481_, speedModifier);
            }
        } else if (houseguest.m_21573_().m_26572_() && distance >= 100.0D && distance <= 324.0D) {
            houseguest.m_21573_().m_26573_();
        }
    }

    /**
     * Aims at a point behind the target along its look vector and off to one side. The side is the
     * horizontal perpendicular (-z, 0, x), with a random sign from m_188499_(). With both
     * m_188500_() values at 0.5, the point is 13.5 blocks behind and 7 to the side. The houseguest
     * moves at 0.82 of the goal's speed, and the method returns false when DefaultRandomPos finds
     * no spot near that point.
     */
    private boolean moveToSideOrBehind() {
        Vec3 look = target.m_20154_().m_82541_();
        Vec3 side = new Vec3(-look.f_82481_, 0.0D, look.f_82479_).m_82490_(houseguest.m_217043_().m_188499_() ? 1.0D : -1.0D);
        Vec3 desired = target.m_20182_()
                .m_82546_(look.m_82490_(10.0D + houseguest.m_217043_().m_188500_() * 7.0D))
                .m_82549_(side.m_82490_(4.0D + houseguest.m_217043_().m_188500_() * 6.0D));
        Vec3 movePos = DefaultRandomPos.m_148412_(houseguest, 12, 5, desired, Math.PI / 2.0D);
        if (movePos == null) {
            return false;
        }
        houseguest.m_21573_().m_26519_(movePos.f_82479_, movePos.f_82480_, movePos.f_82481_, speedModifier * 0.82D);
        return true;
    }

    /** Teleports to the darkest standable spot behind the target's view, if one is found. */
    private boolean tryLookAwayReposition() {
        Level level = houseguest.m_9236_();
        BlockPos best = null;
        // Starting at 16 lets any lower light level win the first valid sample.
        int bestLight = 16;
        Vec3 look = target.m_20154_().m_82541_();
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        for (int attempt = 0; attempt < 28; attempt++) {
            // Each of the 28 samples sits 8 + 12·r blocks behind the target and (r − 0.5)·14 to
            // its side, where each r is a separate m_188500_() value. With r = 0.5 for both, the
            // sample is 14 behind and centred. Samples inside the target's view are dropped.
            double distance = 8.0D + houseguest.m_217043_().m_188500_() * 12.0D;
            double side = (houseguest.m_217043_().m_188500_() - 0.5D) * 14.0D;
            Vec3 base = target.m_20182_().m_82546_(look.m_82490_(distance)).m_82549_(right.m_82490_(side));
            if (isTargetLookingAt(base)) {
                continue;
            }

            BlockPos around = BlockPos.m_274561_(base.f_82479_, target.m_20186_(), base.f_82481_);
            // Searches from 5 above to 5 below. It takes the first spot where the candidate and
            // the block above are air and the block below has a sturdy upward face. Only that
            // topmost spot per sample is compared.
            for (int y = 5; y >= -5; y--) {
                BlockPos candidate = around.m_7918_(0, y, 0);
                BlockPos below = candidate.m_7495_();
                if (level.m_8055_(candidate).m_60795_()
                        && level.m_8055_(candidate.m_7494_()).m_60795_()
                        && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                    int light = level.m_46803_(candidate);
                    // Only a strictly darker spot replaces the best, so ties keep the earliest
                    // sample.
                    if (light < bestLight) {
                        bestLight = light;
                        best = candidate.m_7949_();
                    }
                    break;
                }
            }
        }

        if (best == null) {
            return false;
        }
        // Lands at the block centre, keeping the current m_146908_() value with pitch 0, and plays
        // a quiet cloth-drag sound there.
        houseguest.m_7678_(best.m_123341_() + 0.5D, best.m_123342_(), best.m_123343_() + 0.5D, houseguest.m_146908_(), 0.0F);
        houseguest.m_9236_().m_5594_(null, best, ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.22F, 0.45F);
        return true;
    }

    /**
     * Uses a looser 0.45 threshold, about 63 degrees from the view center, and no distance limit.
     * Candidate spots therefore count as seen over a wider cone than the 0.62 used for the
     * houseguest.
     */
    private boolean isTargetLookingAt(Vec3 position) {
        Vec3 toPosition = position.m_82520_(0.0D, houseguest.m_20192_(), 0.0D).m_82546_(target.m_146892_()).m_82541_();
        return target.m_20154_().m_82541_().m_82526_(toPosition) > 0.45D;
    }

    /**
     * Same test as in the attack goal: a dot above 0.62, about 52 degrees, within 30 blocks (900
     * squared), with no line-of-sight check.
     */
    private boolean isTargetLookingAtHouseguest() {
        Vec3 toHouseguest = houseguest.m_20182_().m_82520_(0.0D, houseguest.m_20192_(), 0.0D).m_82546_(target.m_146892_()).m_82541_();
        double dot = target.m_20154_().m_82541_().m_82526_(toHouseguest);
        return dot > 0.62D && houseguest.m_20280_(target) < 900.0D;
    }

    private boolean hasOwnedPetNearby() {
        // Only player targets count. A pet counts if that player owns it, within the
        // houseguest's box grown by 18.
        return target instanceof Player player
                && !houseguest.m_9236_().m_6443_(
                TamableAnimal.class,
                houseguest.m_20191_().m_82400_(18.0D),
                pet -> pet.m_21830_(player)
        ).isEmpty();
    }

    /**
     * Samples 18 random spots, offset by m_188503_(17) − 8 horizontally and m_188503_(5) − 2
     * vertically. It keeps only standable spots (air at the spot and above it, and a sturdy upward
     * face below) that are strictly darker than the houseguest's own position. If none is darker
     * it does not move; otherwise it paths to the block centre of the darkest one.
     */
    private void moveToDarkerNearby() {
        Level level = houseguest.m_9236_();
        BlockPos origin = houseguest.m_20183_();
        BlockPos bestPos = null;
        int bestLight = level.m_46803_(origin);

        for (int attempt = 0; attempt < 18; attempt++) {
            BlockPos candidate = origin.m_7918_(
                    houseguest.m_217043_().m_188503_(17) - 8,
                    houseguest.m_217043_().m_188503_(5) - 2,
                    houseguest.m_217043_().m_188503_(17) - 8
            );
            BlockPos below = candidate.m_7495_();
            if (level.m_8055_(candidate).m_60795_()
                    && level.m_8055_(candidate.m_7494_()).m_60795_()
                    && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                int light = level.m_46803_(candidate);
                if (light < bestLight) {
                    bestLight = light;
                    bestPos = candidate;
                }
            }
        }

        if (bestPos != null) {
            houseguest.m_21573_().m_26519_(bestPos.m_123341_() + 0.5D, bestPos.m_123342_(), bestPos.m_123343_() + 0.5D, speedModifier);
        }
    }
}
