// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer (the real game is not available here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** shadowRadius */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public float getShadowRadius() { return f_114477_; }

    /** One frame of drawing the entity; the stand-in client calls it for each entity it shows. */
    public void render(T entity, float entityYaw, float partialTick) {
    }
}
