// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.RedstoneLampBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Lit while LIT is true (light 15 set by Blocks). */
public class RedstoneLampBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public RedstoneLampBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {LIT}; }
}
