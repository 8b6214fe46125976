// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.TorchBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;

public class TorchBlock extends Block {
    public TorchBlock(Properties properties, ParticleOptions flameParticle) {
        super(properties);
    }
}
