// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes (the real game is not available here).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /**
     * Each type here is a plain object built from its id, and none is registered anywhere; the
     * game registers every one of them in its particle-type registry.
     */
    public static final SimpleParticleType f_123745_ = simple("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(new ResourceLocation("block"));
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123803_ = simple("dripping_water");
    public static final SimpleParticleType f_123809_ = simple("enchant");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final SimpleParticleType FLAME = simple("flame");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation(name));
    }
}
