// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities (the real game is not available here).
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative mode, items are not used up. */
    public boolean f_35937_;
}
