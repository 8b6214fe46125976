// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.decoration.Painting (the real game is not available here).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A painting hanging on a wall; its yaw is the tilt the mod plays with. */
public class Painting extends Entity {
    public Painting(EntityType<? extends Painting> type, Level level) {
        super(type, level);
        m_20242_(true);
    }
}
