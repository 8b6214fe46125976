// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags (the real game is not available here).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Only seven tags here; the game declares every vanilla block tag.
     */
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    public static final TagKey<Block> f_13090_ = create("planks");
    public static final TagKey<Block> f_13091_ = create("stone_bricks");
    public static final TagKey<Block> f_13095_ = create("wooden_doors");
    public static final TagKey<Block> f_13103_ = create("doors");
    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> f_144265_ = create("candles");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, new ResourceLocation(name));
    }
}
