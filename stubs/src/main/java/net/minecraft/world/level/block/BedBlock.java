// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BedBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Two-block bed: the head lies one step in FACING from the foot. Using it at night puts the player to sleep. */
public class BedBlock extends HorizontalDirectionalBlock {
    /** PART */
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;

    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_54117_, f_49440_}; }

    /** Sleeping is allowed from dusk (12542) to dawn (23459). */
    public static boolean canSleepAt(long dayTime) {
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 12542 && t <= 23459;
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        BlockPos head = state.m_61143_(f_49440_) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(f_54117_));
        if (!canSleepAt(level.m_46468_())) {
            player.m_5661_(Component.m_237113_("You can sleep only at night"), true);
        } else if (!player.m_5803_()) {
            player.startSleeping(head);
        }
        return InteractionResult.SUCCESS;
    }
}
