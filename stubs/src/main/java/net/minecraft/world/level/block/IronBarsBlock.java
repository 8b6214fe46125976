// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.IronBarsBlock (the real game is not available here).
package net.minecraft.world.level.block;

/** Thin pane (iron bars, glass panes). */
public class IronBarsBlock extends Block {
    public IronBarsBlock(Properties properties) {
        super(properties);
    }
}
