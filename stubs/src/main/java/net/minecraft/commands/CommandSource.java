// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSource (the real game is not available here).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Something that can receive command output (entities, the server console). */
public interface CommandSource {
    /** sendSystemMessage */
    void m_213846_(Component message);
}
