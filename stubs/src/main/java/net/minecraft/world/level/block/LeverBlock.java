// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LeverBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Powers its neighbours while POWERED; a use flips it. */
public class LeverBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public LeverBlock(Properties properties) {
        super(properties);
    }

    /**
     * No FACE property; vanilla levers also record floor, wall or ceiling mounting.
     */
    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_54117_, POWERED}; }

    @Override
    public int getSignal(BlockState state) { return state.m_61143_(POWERED) ? 15 : 0; }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        boolean on = !state.m_61143_(POWERED);
        level.m_7731_(pos, state.m_61124_(POWERED, on), 3);
        level.m_5594_(null, pos, SoundType.vanillaSound("block.lever.click"), SoundSource.BLOCKS, 0.3F, on ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }
}
