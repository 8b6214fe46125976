// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CraftingTableBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CraftingTableBlock extends Block {
    public CraftingTableBlock(Properties properties) {
        super(properties);
    }

    /** Opens the crafting screen. */
    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Opens the menu on every call; vanilla opens it only on the server, returning CONSUME
        // there.
        player.openMenu(new CraftingMenu());
        return InteractionResult.SUCCESS;
    }
}
