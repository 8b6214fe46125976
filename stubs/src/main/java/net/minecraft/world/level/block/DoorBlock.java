// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DoorBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Two-high door; both halves share facing and open, a use toggles it (if it opens by hand). */
public class DoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    private final boolean openByHand;
    private final SoundEvent openSound;
    private final SoundEvent closeSound;

    public DoorBlock(Properties properties, boolean openByHand, SoundEvent openSound, SoundEvent closeSound) {
        super(properties);
        this.openByHand = openByHand;
        this.openSound = openSound;
        this.closeSound = closeSound;
    }

    /**
     * No HINGE or POWERED, unlike vanilla, so hinge side and redstone opening are not modelled.
     */
    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {FACING, HALF, OPEN}; }

    /**
     * Open doors lose all collision here; vanilla open doors keep a thin box along one side.
     */
    @Override
    public boolean hasCollision(BlockState state) { return !state.m_61143_(OPEN); }

    @Override
    public BlockState updateShape(BlockState state, Direction from, BlockState neighbor) {
        boolean lower = state.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        if (from == (lower ? Direction.UP : Direction.DOWN) && neighbor.m_60713_(this) && neighbor.m_61143_(HALF) != state.m_61143_(HALF)) {
            return state.m_61124_(FACING, neighbor.m_61143_(FACING)).m_61124_(OPEN, neighbor.m_61143_(OPEN));
        }
        // Keeps the state when the partner half is gone; vanilla turns the orphaned half into air.
        return state;
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (!openByHand) return InteractionResult.PASS;
        boolean open = !state.m_61143_(OPEN);
        level.m_7731_(pos, state.m_61124_(OPEN, open), 10);
        level.m_5594_(player, pos, open ? openSound : closeSound, SoundSource.BLOCKS, 1.0F, 0.9F + level.f_46441_.m_188501_() * 0.1F);
        return InteractionResult.SUCCESS;
    }
}
