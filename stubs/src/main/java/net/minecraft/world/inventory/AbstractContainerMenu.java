// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu (the real game is not available here).
package net.minecraft.world.inventory;

/** An open screen's menu; the stand-in keeps only a name for logs. */
public abstract class AbstractContainerMenu {
    private final String name;

    protected AbstractContainerMenu(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
