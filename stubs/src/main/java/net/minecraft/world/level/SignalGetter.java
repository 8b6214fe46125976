// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.SignalGetter (the real game is not available here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface SignalGetter extends BlockGetter {
    /** hasNeighborSignal: a redstone source powers this position or one next to it. */
    boolean m_276867_(BlockPos pos);
}
