// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.CandleBlock (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class CandleBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public CandleBlock(Properties properties) {
        super(properties);
    }

    /**
     * Only LIT; vanilla candles also carry CANDLES (1 to 4) and WATERLOGGED.
     */
    @Override
    protected Property<?>[] stateProperties() { return new Property<?>[] {LIT}; }
}
