// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.AbstractFurnaceBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Furnace-like block: facing and LIT (light 13 while lit, set by Blocks). */
public abstract class AbstractFurnaceBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    protected AbstractFurnaceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_54117_, LIT}; }
}
