// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType (the real game is not available here).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) {
        super(id);
    }

    @Override
    public SimpleParticleType getType() { return this; }

    @Override
    public String writeToString() { return getId().toString(); }
}
