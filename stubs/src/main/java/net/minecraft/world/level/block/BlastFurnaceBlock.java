// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BlastFurnaceBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class BlastFurnaceBlock extends AbstractFurnaceBlock {
    public BlastFurnaceBlock(Properties properties) {
        super(properties);
    }
}
