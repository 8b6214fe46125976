// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StandingSignBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StandingSignBlock extends SignBlock {
    /** ROTATION (0..15, sixteenths of a turn from south) */
    public static final IntegerProperty f_56987_ = BlockStateProperties.ROTATION_16;

    public StandingSignBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_56987_}; }
}
