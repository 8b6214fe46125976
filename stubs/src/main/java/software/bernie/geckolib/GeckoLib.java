// Stand-in for GeckoLib 4's software.bernie.geckolib.GeckoLib (the real library is not available here).
package software.bernie.geckolib;

public final class GeckoLib {
    private GeckoLib() {
    }

    public static synchronized void initialize() {
    }
}
