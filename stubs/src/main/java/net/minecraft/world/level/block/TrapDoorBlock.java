// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.TrapDoorBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class TrapDoorBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    private final SoundEvent openSound;
    private final SoundEvent closeSound;

    public TrapDoorBlock(Properties properties, SoundEvent openSound, SoundEvent closeSound) {
        super(properties);
        this.openSound = openSound;
        this.closeSound = closeSound;
    }

    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {f_54117_, OPEN}; }

    /**
     * Open means no collision here; in Minecraft an open trapdoor keeps a thin collision box along
     * one edge.
     */
    @Override
    public boolean hasCollision(BlockState state) { return !state.m_61143_(OPEN); }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Toggles every trapdoor, unlike Minecraft, where iron trapdoors stay shut when used by
        // hand.
        boolean open = !state.m_61143_(OPEN);
        level.m_7731_(pos, state.m_61124_(OPEN, open), 3);
        level.m_5594_(player, pos, open ? openSound : closeSound, SoundSource.BLOCKS, 1.0F, 0.9F + level.f_46441_.m_188501_() * 0.1F);
        return InteractionResult.SUCCESS;
    }
}
