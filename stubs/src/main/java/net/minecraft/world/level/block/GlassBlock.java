// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.GlassBlock (the real game is not available here).
package net.minecraft.world.level.block;

public class GlassBlock extends AbstractGlassBlock {
    public GlassBlock(Properties properties) {
        super(properties);
    }
}
