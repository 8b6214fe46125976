// Stand-in for Minecraft 1.20.1's net.minecraft.world.Nameable (the real game is not available here).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    /** getCustomName: null when none is set. */
    Component m_7770_();
}
