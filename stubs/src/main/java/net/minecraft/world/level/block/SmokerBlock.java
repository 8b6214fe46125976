// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SmokerBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class SmokerBlock extends AbstractFurnaceBlock {
    public SmokerBlock(Properties properties) {
        super(properties);
    }
}
