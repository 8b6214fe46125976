// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft (the real game is not available here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/** The client singleton; the stand-in game sets level and player. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    private final Window window = new Window(427, 240);
    private boolean paused;

    public static Minecraft m_91087_() { return INSTANCE; }

    public boolean m_91104_() { return paused; }

    public Window m_91268_() { return window; }
}
