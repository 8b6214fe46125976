// Stand-in for GeckoLib 4's software.bernie.geckolib.core.object.PlayState (the real library is not available here).
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
