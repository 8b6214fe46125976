// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab (the real game is not available here).
package net.minecraft.world.item;

/** Only used as the type of the CreativeModeTabs keys. */
public class CreativeModeTab {
}
