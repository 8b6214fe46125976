// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem (the real game is not available here).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    /** Called after a block is placed by a player; returns true when the placement is cancelled. */
    public interface PlaceHook {
        boolean placed(Player player, Level level, BlockPos pos, BlockState state);
    }

    /** The game (or the Forge stand-in) sets this to post BlockEvent.EntityPlaceEvent. */
    public static PlaceHook placeHook = (player, level, pos, state) -> false;

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block in the air space next to the clicked face. */
    @Override
    public InteractionResult useOn(Level level, Player player, InteractionHand hand, BlockPos clicked, Direction face) {
        BlockPos pos = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(face);
        BlockState old = level.m_8055_(pos);
        if (!old.m_60795_()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.m_49966_();
        level.m_7731_(pos, state, 3);
        if (placeHook.placed(player, level, pos, state)) {
            level.m_7731_(pos, old, 3);
            return InteractionResult.FAIL;
        }
        level.m_5594_(null, pos, state.m_60827_().m_56777_(), SoundSource.BLOCKS, 1.0F, 0.8F);
        if (!player.m_150110_().f_35937_) {
            player.m_21120_(hand).m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }
}
