// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.BiomeColors (the real game is not available here).
// The stand-in world is a single plains-like biome (temperature 0.8, downfall 0.4).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.GrassColor;

public final class BiomeColors {
    private static final int WATER_COLOR = 0x3F76E4;

    private BiomeColors() {
    }

    public static int m_108793_(BlockAndTintGetter level, BlockPos pos) {
        return GrassColor.m_46415_(0.8, 0.4);
    }

    public static int m_108811_(BlockAndTintGetter level, BlockPos pos) {
        return WATER_COLOR;
    }
}
