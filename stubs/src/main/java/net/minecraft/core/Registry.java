// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (the real game is not available here).
// Only the type, naming what a ResourceKey/TagKey belongs to; the entries live in Forge's registries.
package net.minecraft.core;

public interface Registry<T> {
}
