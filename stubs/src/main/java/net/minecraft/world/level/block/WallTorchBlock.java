// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.WallTorchBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class WallTorchBlock extends TorchBlock {
    /** FACING (away from the wall it hangs on) */
    public static final DirectionProperty f_58119_ = HorizontalDirectionalBlock.f_54117_;

    public WallTorchBlock(Properties properties, ParticleOptions flameParticle) {
        super(properties, flameParticle);
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_58119_}; }
}
