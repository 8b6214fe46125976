// Stand-in for GeckoLib 4's software.bernie.geckolib.animatable.GeoEntity (the real library is not available here).
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An animated entity. */
public interface GeoEntity extends GeoAnimatable {
}
