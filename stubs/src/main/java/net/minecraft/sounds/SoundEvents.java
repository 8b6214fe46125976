// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (the real game is not available here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla sounds the mod plays; each is registered into ForgeRegistries.SOUND_EVENTS as minecraft:<id>. */
public final class SoundEvents {
    /**
     * Only these sounds exist here; the game's class declares every vanilla sound and registers
     * each into the built-in sound registry.
     */
    public static final SoundEvent f_11699_ = register("block.bell.use"); // BELL_BLOCK
    public static final SoundEvent f_11713_ = register("item.book.page_turn"); // BOOK_PAGE_TURN
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate"); // BEACON_DEACTIVATE
    public static final SoundEvent f_11744_ = register("block.chain.hit"); // CHAIN_HIT
    public static final SoundEvent f_11830_ = register("entity.cow.ambient"); // COW_AMBIENT
    public static final SoundEvent f_11837_ = register("entity.creeper.primed"); // CREEPER_PRIMED
    public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle"); // FURNACE_FIRE_CRACKLE
    public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
    public static final SoundEvent f_11983_ = register("block.glass.break"); // GLASS_BREAK
    public static final SoundEvent f_12012_ = register("block.iron_trapdoor.open"); // IRON_TRAPDOOR_OPEN
    public static final SoundEvent f_12017_ = register("entity.item_frame.rotate_item"); // ITEM_FRAME_ROTATE_ITEM
    public static final SoundEvent f_12055_ = register("block.iron_door.close"); // IRON_DOOR_CLOSE
    public static final SoundEvent f_12056_ = register("block.iron_door.open"); // IRON_DOOR_OPEN
    public static final SoundEvent f_12175_ = register("entity.painting.break"); // PAINTING_BREAK
    public static final SoundEvent f_12341_ = register("entity.sheep.ambient"); // SHEEP_AMBIENT
    public static final SoundEvent f_12374_ = register("block.redstone_torch.burnout"); // REDSTONE_TORCH_BURNOUT
    public static final SoundEvent f_12435_ = register("entity.spider.step"); // SPIDER_STEP
    public static final SoundEvent f_12446_ = register("block.stone.hit"); // STONE_HIT
    public static final SoundEvent f_12503_ = register("entity.villager.ambient"); // VILLAGER_AMBIENT
    public static final SoundEvent f_12625_ = register("entity.wolf.whine"); // WOLF_WHINE
    public static final SoundEvent f_12626_ = register("block.wooden_door.close"); // WOODEN_DOOR_CLOSE
    public static final SoundEvent f_12627_ = register("block.wooden_door.open"); // WOODEN_DOOR_OPEN
    public static final SoundEvent f_12629_ = register("block.wooden_trapdoor.open"); // WOODEN_TRAPDOOR_OPEN
    public static final SoundEvent f_12635_ = register("block.wood.place"); // WOOD_PLACE
    public static final SoundEvent f_12638_ = register("block.wood.step"); // WOOD_STEP
    public static final SoundEvent f_144128_ = register("block.pointed_dripstone.drip_water"); // POINTED_DRIPSTONE_DRIP_WATER
    public static final SoundEvent f_144242_ = register("block.amethyst_block.break"); // AMETHYST_BLOCK_BREAK
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime"); // AMETHYST_BLOCK_CHIME
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat"); // WARDEN_HEARTBEAT

    private SoundEvents() {
    }

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        SoundEvent sound = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, sound);
        return sound;
    }
}
