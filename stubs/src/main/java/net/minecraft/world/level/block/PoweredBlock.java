// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.PoweredBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** Always gives full redstone power (block of redstone). */
public class PoweredBlock extends Block {
    public PoweredBlock(Properties properties) {
        super(properties);
    }

    @Override
    public int getSignal(BlockState state) { return 15; }
}
