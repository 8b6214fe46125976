// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment (the real Forge is not available here).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side this process runs as; the stand-in game is a client with its own server. Settable. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
