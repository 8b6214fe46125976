// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting (the real game is not available here).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_PURPLE, GRAY, DARK_GRAY, ITALIC
}
