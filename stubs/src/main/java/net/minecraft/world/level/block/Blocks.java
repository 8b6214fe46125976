// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod and the stand-in world use, registered as minecraft:<id>. */
public final class Blocks {
    /**
     * A plain Block here; vanilla air is an AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.of().m_60978_(1.5F))).tag(BlockTags.f_13061_);
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.of().m_60978_(0.6F).m_60918_(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().m_60978_(0.5F).m_60918_(SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().m_60978_(2.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().m_60978_(1.5F))).tag(BlockTags.f_13091_);
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood(2.0F))).tag(BlockTags.f_13090_);
    public static final Block OAK_LOG = register("oak_log", new Block(wood(2.0F))).tag(BlockTags.f_13106_);
    public static final Block WHITE_WOOL = register("white_wool", new Block(Properties.of().m_60978_(0.8F).m_60918_(SoundType.WOOL)));
    public static final Block GLASS = register("glass", new GlassBlock(glass().m_60955_()));
    /** GLASS_PANE */
    public static final Block f_50185_ = register("glass_pane", new IronBarsBlock(glass().partial()));
    public static final Block WHITE_STAINED_GLASS_PANE = register("white_stained_glass_pane", new StainedGlassPaneBlock(glass().partial()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(wood(3.0F).partial(), true, SoundEvents.f_12627_, SoundEvents.f_12626_))
            .tag(BlockTags.f_13095_, BlockTags.f_13103_);
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Properties.of().m_60978_(5.0F).m_60918_(SoundType.METAL).partial(), false,
            SoundEvents.f_12056_, SoundEvents.f_12055_)).tag(BlockTags.f_13103_);
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(wood(3.0F).partial(), SoundEvents.f_12629_,
            SoundType.vanillaSound("block.wooden_trapdoor.close")));
    public static final Block CHEST = register("chest", new ChestBlock(wood(2.5F).partial()));
    public static final Block BARREL = register("barrel", new BarrelBlock(wood(2.5F)));
    /** OAK_SIGN */
    public static final Block f_50095_ = register("oak_sign", new StandingSignBlock(wood(1.0F).m_60910_().partial()));
    /** TORCH */
    public static final Block f_50081_ = register("torch", new TorchBlock(torch(14), ParticleTypes.FLAME));
    /** WALL_TORCH */
    public static final Block f_50082_ = register("wall_torch", new WallTorchBlock(torch(14), ParticleTypes.FLAME));
    /** SOUL_TORCH */
    public static final Block f_50139_ = register("soul_torch", new TorchBlock(torch(10), ParticleTypes.f_123745_));
    /** SOUL_WALL_TORCH */
    public static final Block f_50140_ = register("soul_wall_torch", new WallTorchBlock(torch(10), ParticleTypes.f_123745_));
    /**
     * Light is 3 whenever lit; vanilla candles give 3 per candle in the block, but this stub has
     * no candle count.
     */
    public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().m_60978_(0.1F).m_60918_(SoundType.CANDLE).partial()
            .m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 3 : 0))).tag(BlockTags.f_144265_);
    /** LANTERN */
    public static final Block f_50681_ = register("lantern", new LanternBlock(lantern(15)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = register("soul_lantern", new LanternBlock(lantern(10)));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new RedstoneLampBlock(Properties.of().m_60978_(0.3F).m_60918_(SoundType.GLASS)
            .m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 15 : 0)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().m_60978_(5.0F).m_60918_(SoundType.METAL)));
    public static final Block LEVER = register("lever", new LeverBlock(Properties.of().m_60978_(0.5F).m_60910_().partial()));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(furnace()));
    public static final Block SMOKER = register("smoker", new SmokerBlock(furnace()));
    public static final Block BLAST_FURNACE = register("blast_furnace", new BlastFurnaceBlock(furnace()));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = register("crafting_table", new CraftingTableBlock(wood(2.5F)));
    public static final Block RED_BED = register("red_bed", new BedBlock(wood(0.2F).partial()));
    /**
     * Sounds as METAL here; the vanilla bell uses the anvil sound type.
     */
    public static final Block BELL = register("bell", new BellBlock(Properties.of().m_60978_(5.0F).m_60918_(SoundType.METAL).partial()));
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(wood(2.0F)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.m_49966_(), Properties.m_60926_(OAK_PLANKS).partial()));
    /** WHITE_CARPET */
    public static final Block f_50336_ = register("white_carpet", new Block(Properties.of().m_60978_(0.1F).m_60918_(SoundType.WOOL).partial()));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(Properties.of().m_60978_(100.0F).m_60910_().partial()));
    /** GRASS (short grass plant) */
    public static final Block f_50034_ = register("grass", plant());
    /** FERN */
    public static final Block f_50035_ = register("fern", plant());
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", plant());
    /** LARGE_FERN */
    public static final Block f_50360_ = register("large_fern", plant());

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    private static Properties wood(float strength) { return Properties.of().m_60978_(strength).m_60918_(SoundType.f_56736_); }

    private static Properties glass() { return Properties.of().m_60978_(0.3F).m_60918_(SoundType.GLASS); }

    private static Properties torch(int light) {
        return Properties.of().m_60910_().partial().m_60978_(0.0F).m_60918_(SoundType.f_56736_).m_60953_(state -> light);
    }

    private static Properties lantern(int light) {
        return Properties.of().m_60978_(3.5F).m_60918_(SoundType.LANTERN).partial().m_60953_(state -> light);
    }

    private static Properties furnace() {
        return Properties.of().m_60978_(3.5F).m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0);
    }

    /**
     * A plain block with no properties; vanilla short grass and ferns are bush blocks, and tall
     * grass and large ferns are two-high plants with upper and lower halves.
     */
    private static Block plant() { return new Block(Properties.of().m_60910_().partial().m_60978_(0.0F).m_60918_(SoundType.GRASS)); }
}
