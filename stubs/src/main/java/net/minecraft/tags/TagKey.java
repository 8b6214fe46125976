// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey (the real game is not available here).
// A plain value: which entries carry a tag is decided by the tagged class (e.g. Block for block tags).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @Override
    public String toString() { return "#" + location; }
}
