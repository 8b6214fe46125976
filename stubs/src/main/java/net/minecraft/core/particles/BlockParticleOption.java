// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.BlockParticleOption (the real game is not available here).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<BlockParticleOption> getType() { return type; }

    /**
     * Prints the particle type and then the state's own toString, whereas the game prints the
     * registry key and the state as serialized by its block-state parser.
     */
    @Override
    public String writeToString() { return type + " " + state; }
}
