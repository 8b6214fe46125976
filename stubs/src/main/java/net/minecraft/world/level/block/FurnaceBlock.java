// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.FurnaceBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class FurnaceBlock extends AbstractFurnaceBlock {
    public FurnaceBlock(Properties properties) {
        super(properties);
    }
}
