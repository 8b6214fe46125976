// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.StainedGlassPaneBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends IronBarsBlock {
    public StainedGlassPaneBlock(Properties properties) {
        super(properties);
    }
}
