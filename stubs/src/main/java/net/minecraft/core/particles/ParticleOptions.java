// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions (the real game is not available here).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();

    /** Readable form for log lines, e.g. "minecraft:block minecraft:stone". */
    String writeToString();
}
