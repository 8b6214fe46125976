// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.ChestBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Carries only FACING; vanilla chests also have TYPE and WATERLOGGED, so double chests are not
 * modelled.
 */
public class ChestBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (level.m_7702_(pos) instanceof BaseContainerBlockEntity container) {
            container.openFor(player, SoundType.vanillaSound("block.chest.open"));
            level.m_7696_(pos, this, 1, 1);
        }
        return InteractionResult.SUCCESS;
    }
}
