// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.CraftingMenu (the real game is not available here).
package net.minecraft.world.inventory;

/** The screen of a crafting table. */
public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu() {
        super("crafting");
    }
}
