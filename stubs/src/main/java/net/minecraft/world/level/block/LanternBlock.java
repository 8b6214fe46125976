// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LanternBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    public LanternBlock(Properties properties) {
        super(properties);
    }

    /**
     * Only HANGING; vanilla lanterns also carry WATERLOGGED.
     */
    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {HANGING}; }
}
