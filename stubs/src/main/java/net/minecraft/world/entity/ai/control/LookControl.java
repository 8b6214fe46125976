// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.LookControl (the real game is not available here).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob toward a wanted point, a limited number of degrees per tick. */
public class LookControl {
    private final Mob mob;
    private Vec3 wanted;
    private float maxYRotSpeed;
    private float maxXRotSpeed;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt a point, at the default turn speed */
    public void m_24946_(double x, double y, double z) {
        setLookAt(new Vec3(x, y, z), 10.0F, 40.0F);
    }

    /** setLookAt an entity's eyes */
    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        setLookAt(entity.m_146892_(), maxYRot, maxXRot);
    }

    private void setLookAt(Vec3 pos, float maxYRot, float maxXRot) {
        wanted = pos;
        maxYRotSpeed = maxYRot;
        maxXRotSpeed = maxXRot;
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        Vec3 d = wanted.m_82546_(mob.m_146892_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        if (horizontal > 1.0E-5D) {
            float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F;
            mob.m_146922_(rotateTowards(mob.m_146908_(), yaw, maxYRotSpeed));
            mob.f_20883_ = mob.m_146908_();
        }
        float pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, horizontal));
        mob.setXRot(rotateTowards(mob.getXRot(), pitch, maxXRotSpeed));
        wanted = null;
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
