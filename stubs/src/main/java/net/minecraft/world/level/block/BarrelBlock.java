// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BarrelBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BarrelBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BarrelBlock(Properties properties) {
        super(properties);
    }

    /**
     * Only FACING here; vanilla barrels also carry an OPEN property.
     */
    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {FACING}; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BarrelBlockEntity(pos, state); }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (level.m_7702_(pos) instanceof BaseContainerBlockEntity container) {
            container.openFor(player, SoundType.vanillaSound("block.barrel.open"));
        }
        return InteractionResult.SUCCESS;
    }
}
