// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundSource (the real game is not available here).
package net.minecraft.sounds;

public enum SoundSource {
    RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
