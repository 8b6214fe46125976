/*
 * Drives a houseguest's melee pursuit of its current target while the target is alive, the
 * houseguest is not squeezing and wantsToAttack holds; the stalk goal requires wantsToAttack to be
 * false. Each tick the houseguest first freezes while the target watches it from out of reach, and
 * may whisper and vanish. Otherwise it backs off in bright light, or chases and strikes on a
 * 24-tick cooldown. Stopping clears the target and the watch counter and halts navigation.
 */
package com.calrifen.someoneshome.entity.ai;

import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class HouseguestAttackGoal extends Goal {
    private final HouseguestEntity houseguest;
    private final double speedModifier;
    private LivingEntity target;
    /**
     * Not reset in m_8041_, so a goal that restarts soon after may still wait out the remaining
     * cooldown.
     */
    private int attackCooldown;
    /**
     * Counts consecutive ticks spent being watched from beyond reach; any tick that is not resets
     * it.
     */
    private int watchedTicks;

    public HouseguestAttackGoal(HouseguestEntity houseguest, double speedModifier) {
        this.houseguest = houseguest;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity currentTarget = houseguest.m_5448_();
        if (currentTarget == null || !currentTarget.m_6084_() || houseguest.isSqueezing() || !houseguest.wantsToAttack(currentTarget)) {
            return false;
        }
        target = currentTarget;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return target != null && target.m_6084_() && !houseguest.isSqueezing() && houseguest.wantsToAttack(target);
    }

    @Override
    public void m_8041_() {
        target = null;
        watchedTicks = 0;
        houseguest.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (target == null) {
            return;
        }

        houseguest.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double attackReach = getAttackReachSqr(target);
        // Watching freezes the houseguest only outside reach. Inside reach it keeps attacking even
        // under the target's gaze.
        if (isTargetLookingAtHouseguest() && houseguest.m_20280_(target) > attackReach) {
            watchedTicks++;
            houseguest.m_21573_().m_26573_();
            // After 70 watched ticks, each further tick rolls m_188503_(30), and a 0 whispers and
            // calls startVanish.
            if (watchedTicks > 70 && houseguest.m_217043_().m_188503_(30) == 0) {
                houseguest.m_9236_().m_5594_(null, houseguest.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.5F, 0.48F);
                houseguest.startVanish();
            }
            return;
        }
        watchedTicks = 0;

        // Every tenth tick in bright light, beyond 3 blocks (9 squared), it paths at 0.9 speed to
        // a DefaultRandomPos.m_148407_ spot taken relative to the target. If no spot is found, it
        // chases instead.
        if (houseguest.isBrightHere() && houseguest.m_20280_(target) > 9.0D && houseguest.f_19797_ % 10 == 0) {
            Vec3 away = DefaultRandomPos.m_148407_(houseguest, 10, 5, target.m_20182_());
            if (away != null) {
                houseguest.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, speedModifier * 0.9D);
                return;
            }
        }

        houseguest.m_21573_().m_5624_(target, speedModifier);

        // The cooldown counts down only on ticks that reach the chase, so watched or retreating
        // ticks pause it.
        if (attackCooldown > 0) {
            attackCooldown--;
        }

        if (houseguest.m_20280_(target) <= attackReach && attackCooldown <= 0) {
            attackCooldown = 24;
            houseguest.m_7327_(target);
        }
    }

    private double getAttackReachSqr(LivingEntity target) {
        // Reach grows with the target's hitbox width. For example, 0.6 gives 3.95, or about 15.6
        // squared.
        double reach = 3.35D + target.m_20205_();
        return reach * reach;
    }

    private boolean isTargetLookingAtHouseguest() {
        // Compares the target's view vector with the unit vector from the target's eyes to the
        // houseguest at eye height. A dot above 0.62 means within roughly 52 degrees of the view
        // center, and the 900 limit is 30 blocks. Blocks in between are not checked.
        Vec3 toHouseguest = houseguest.m_20182_().m_82520_(0.0D, houseguest.m_20192_(), 0.0D).m_82546_(target.m_146892_()).m_82541_();
        double dot = target.m_20154_().m_82541_().m_82526_(toHouseguest);
        return dot > 0.62D && houseguest.m_20280_(target) < 900.0D;
    }
}
