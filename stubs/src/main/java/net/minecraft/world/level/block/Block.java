// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block (the real game is not available here).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private final List<Property<?>> stateProperties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        List<Property<?>> list = new ArrayList<>(List.of(stateProperties()));
        list.sort(Comparator.comparing(Property::getName));
        this.stateProperties = List.copyOf(list);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : stateProperties) values.put(p, p.getPossibleValues().iterator().next());
        this.defaultState = stateFor(values);
    }

    /** Stand-in for the state definition: the properties this block's states carry. */
    protected Property<?>[] stateProperties() { return new Property<?>[0]; }

    public List<Property<?>> getStateProperties() { return stateProperties; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** The one shared state of this block with these values. */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    /** Stand-in for block tags: this block joins the given tags. */
    @SafeVarargs
    public final Block tag(TagKey<Block>... keys) {
        tags.addAll(List.of(keys));
        return this;
    }

    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    public boolean isFaceSturdy(BlockState state, Direction face) { return properties.isFullCube() && properties.hasCollision(); }

    public boolean hasCollision(BlockState state) { return properties.hasCollision(); }

    /** The state after the neighbour on side {@code from} became {@code neighbor} (e.g. a door half follows its partner). */
    public BlockState updateShape(BlockState state, Direction from, BlockState neighbor) { return state; }

    /** Redstone power this state gives its neighbours (0..15). */
    public int getSignal(BlockState state) { return 0; }

    /** The block's own right-click behaviour (door toggles, bed sleeps, container opens). */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        Object key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
