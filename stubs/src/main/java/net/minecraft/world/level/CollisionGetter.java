// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.CollisionGetter (the real game is not available here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    /** noCollision: no colliding block overlaps the box. */
    boolean m_45756_(Entity entity, AABB box);

    /** noCollision */
    default boolean m_45772_(AABB box) { return m_45756_(null, box); }
}
