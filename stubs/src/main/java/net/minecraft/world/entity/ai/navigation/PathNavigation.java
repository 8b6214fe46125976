// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation (the real game is not available here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks the mob straight at a point or entity; jumps one-block steps, gives up when stuck. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speed;
    private Vec3 lastPos;
    private int stuckTicks;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo a point */
    public boolean m_26519_(double x, double y, double z, double speed) {
        start(new Vec3(x, y, z), null, speed);
        // Always true here, with no path search; the game's moveTo returns false when it finds no
        // path.
        return true;
    }

    /** moveTo an entity (followed as it moves) */
    public boolean m_5624_(Entity entity, double speed) {
        start(entity.m_20182_(), entity, speed);
        return true;
    }

    private void start(Vec3 pos, Entity entity, double speed) {
        if (targetPos == null) {
            stuckTicks = 0;
            lastPos = null;
        }
        this.targetPos = pos;
        this.targetEntity = entity;
        this.speed = speed;
    }

    /** isInProgress */
    public boolean m_26572_() {
        return targetPos != null;
    }

    /** stop */
    public void m_26573_() {
        targetPos = null;
        targetEntity = null;
    }

    /** Sets the mob's horizontal motion for this tick toward the target. */
    public void tick() {
        if (targetPos == null) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            targetPos = targetEntity.m_20182_();
        }
        Vec3 here = mob.m_20182_();
        if (lastPos != null) {
            Vec3 moved = here.m_82546_(lastPos);
            stuckTicks = moved.m_165925_() < 1.0E-4D ? stuckTicks + 1 : 0;
            if (stuckTicks > 20) {
                m_26573_();
                return;
            }
        }
        lastPos = here;
        double dx = targetPos.f_82479_ - here.f_82479_;
        double dz = targetPos.f_82481_ - here.f_82481_;
        double distance = Math.sqrt(dx * dx + dz * dz);
        double close = targetEntity != null ? (mob.m_20205_() + targetEntity.m_20205_()) / 2.0D + 0.2D : Math.max(0.5D, mob.m_20205_() / 2.0D);
        if (distance < close) {
            m_26573_();
            return;
        }
        double step = Math.min(speed * mob.getAttributeValue(Attributes.f_22279_), distance);
        Vec3 d = mob.m_20184_();
        double vy = mob.horizontalCollision() && mob.onGround() ? 0.42D : d.f_82480_;
        // The game steers through the mob's move and jump controls; this sets velocity and yaw
        // directly, capped at the remaining distance: speed 1.0 times movement speed 0.3 gives 0.3
        // blocks a tick.
        mob.m_20256_(new Vec3(dx / distance * step, vy, dz / distance * step));
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
    }
}
