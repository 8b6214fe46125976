// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu (the real game is not available here).
package net.minecraft.world.inventory;

/** The player's own inventory screen, open whenever no other container is. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        super("inventory");
    }
}
