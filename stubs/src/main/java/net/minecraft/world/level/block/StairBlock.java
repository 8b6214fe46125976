// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StairBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends HorizontalDirectionalBlock {
    public StairBlock(BlockState baseState, Properties properties) {
        super(properties);
    }
}
