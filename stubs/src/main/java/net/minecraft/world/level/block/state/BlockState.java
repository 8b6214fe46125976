// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState (the real game is not available here).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** Stand-in game helper: parses "minecraft:oak_door[half=lower,facing=north,open=false]" (namespace optional). */
    public static BlockState parse(String text) {
        String s = text.trim();
        int bracket = s.indexOf('[');
        String id = bracket < 0 ? s : s.substring(0, bracket);
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id));
        if (block == null) throw new IllegalArgumentException("Unknown block: " + id);
        BlockState state = block.m_49966_();
        if (bracket < 0) return state;
        if (!s.endsWith("]")) throw new IllegalArgumentException("Missing ] in " + text);
        for (String pair : s.substring(bracket + 1, s.length() - 1).split(",")) {
            if (pair.isBlank()) continue;
            String[] kv = pair.split("=", 2);
            Property<?> property = block.getStateProperties().stream().filter(p -> p.getName().equals(kv[0].trim())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Block " + id + " has no property " + kv[0]));
            // A property given twice keeps its last value here, where Minecraft's block-state
            // parser rejects duplicates.
            state = with(state, property, kv.length > 1 ? kv[1].trim() : "");
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException("Bad value " + value + " for " + property.getName()));
        return state.m_61124_(property, parsed);
    }
}
