// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (the real game is not available here).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Picks the nearest matching entity within follow range (seen, if mustSee) as the mob's target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private static final int UNSEEN_MEMORY_TICKS = 60;
    private final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;
    private int unseenTicks;

    /**
     * mustReach is ignored; in the game, when it is true, targets the mob cannot path to are
     * dropped.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.mustSee = mustSee;
        this.selector = selector == null ? e -> true : selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    private double followRange() {
        return mob.getAttributeValue(Attributes.f_22277_);
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) {
            return false;
        }
        double range = followRange();
        target = null;
        double best = range * range;
        // Filtering is only by alive, selector and optional sight; the game also skips allies and
        // players who can't be attacked, such as those in creative mode.
        for (T candidate : mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0D, range),
                e -> e != mob && e.m_6084_() && selector.test(e))) {
            double d = mob.m_20280_(candidate);
            if (d <= best && (!mustSee || mob.m_142582_(candidate))) {
                best = d;
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        if (current == null || !current.m_6084_() || mob.m_20280_(current) > followRange() * followRange()) {
            return false;
        }
        if (mustSee) {
            unseenTicks = mob.m_142582_(current) ? 0 : unseenTicks + 1;
            return unseenTicks <= UNSEEN_MEMORY_TICKS;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        target = null;
    }
}
