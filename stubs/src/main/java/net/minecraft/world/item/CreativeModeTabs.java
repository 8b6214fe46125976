// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTabs (the real game is not available here).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    private CreativeModeTabs() {
    }

    /** Every tab key, in display order, for the game to build each tab's contents. */
    public static List<ResourceKey<CreativeModeTab>> keys() {
        return List.of(f_256791_, f_256869_, f_256968_, f_256731_);
    }

    private static ResourceKey<CreativeModeTab> key(String id) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, new ResourceLocation("minecraft", id));
    }
}
