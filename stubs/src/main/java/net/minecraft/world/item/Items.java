// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items (the real game is not available here).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod and the stand-in game use, registered as minecraft:<id>. */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42524_ = register("clock", new Item(new Item.Properties()));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_220211_ = register("recovery_compass", new Item(new Item.Properties()));
    public static final Item f_41866_ = register("dead_bush", new Item(new Item.Properties()));
    /**
     * Bread gets no food properties here, unlike Minecraft's bread, which is edible.
     */
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
