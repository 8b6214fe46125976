/*
 * Registers three items: a houseguest spawn egg, a block item for the salt line and the house
 * ward. addCreative places them into creative tabs when the tab-contents event fires for each tab.
 */
package com.calrifen.someoneshome.registry;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.item.HouseWardItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, SomeonesHome.MODID);

    /**
     * The egg takes the entity type as a RegistryObject, so it can be built without resolving the
     * type first. The two hex ints are its base and spot colours.
     */
    public static final RegistryObject<Item> HOUSEGUEST_SPAWN_EGG = ITEMS.register("houseguest_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntities.HOUSEGUEST, 0x151515, 0x7C0F12, new Item.Properties()));

    /**
     * get() runs inside the supplier, during item registration, which Forge performs after block
     * registration.
     */
    public static final RegistryObject<Item> SALT_LINE = ITEMS.register("salt_line",
        () -> new BlockItem(ModBlocks.SALT_LINE.get(), new Item.Properties()));

    public static final RegistryObject<Item> HOUSE_WARD = ITEMS.register("house_ward",
        () -> new HouseWardItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    private ModItems() {
    }

    /**
     * Each check is separate, so a given tab receives only the items whose tab keys match it. The
     * house ward appears in either of two tabs.
     */
    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(HOUSEGUEST_SPAWN_EGG);
        }

        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(SALT_LINE);
        }

        if (event.getTabKey() == CreativeModeTabs.f_256869_ || event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(HOUSE_WARD);
        }
    }
}
