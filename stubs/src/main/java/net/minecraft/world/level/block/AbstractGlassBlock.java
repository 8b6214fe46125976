// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.AbstractGlassBlock (the real game is not available here).
package net.minecraft.world.level.block;

/** Full see-through cube. */
public abstract class AbstractGlassBlock extends Block {
    protected AbstractGlassBlock(Properties properties) {
        super(properties);
    }
}
