// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader (the real game is not available here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter, SignalGetter {
    /** isClientSide */
    boolean m_5776_();

    /** getMaxLocalRawBrightness: light 0..15 from sky and blocks. */
    int m_46803_(BlockPos pos);

    /** hasChunkAt */
    boolean m_46805_(BlockPos pos);
}
