// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GrassColor (the real game is not available here).
package net.minecraft.world.level;

/** Grass tint from climate: a gradient from cold teal to dry yellow-green and wet deep green. */
public final class GrassColor {
    private static final int COLD = 0x80B497;
    private static final int HOT_DRY = 0xBFB755;
    private static final int HOT_WET = 0x47CD33;

    private GrassColor() {
    }

    /** get: temperature and downfall in 0..1 (downfall counts only as far as it is warm). */
    public static int m_46415_(double temperature, double downfall) {
        double t = Math.max(0.0, Math.min(1.0, temperature));
        double d = Math.max(0.0, Math.min(1.0, downfall)) * t;
        return mix(COLD, mix(HOT_DRY, HOT_WET, d), t);
    }

    private static int mix(int a, int b, double f) {
        int r = (int) Math.round((a >> 16 & 255) + ((b >> 16 & 255) - (a >> 16 & 255)) * f);
        int g = (int) Math.round((a >> 8 & 255) + ((b >> 8 & 255) - (a >> 8 & 255)) * f);
        int bl = (int) Math.round((a & 255) + ((b & 255) - (a & 255)) * f);
        return r << 16 | g << 8 | bl;
    }
}
