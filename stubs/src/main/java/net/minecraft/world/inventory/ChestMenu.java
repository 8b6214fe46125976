// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ChestMenu (the real game is not available here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** The screen of an opened chest or other container. */
public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container container) {
        super("chest");
    }
}
