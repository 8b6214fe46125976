// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockAndTintGetter (the real game is not available here).
package net.minecraft.world.level;

/** A block view that colour handlers (grass, water tint) read. */
public interface BlockAndTintGetter extends BlockGetter {
}
