// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.RawAnimation (the real library is not available here).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** An ordered list of stages: an animation name from the animation file, looping or played once. */
public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }

    @Override
    public int hashCode() { return stages.hashCode(); }

    @Override
    public String toString() { return stages.stream().map(Stage::toString).collect(Collectors.joining(" -> ")); }

    public record Stage(String animationName, boolean loop) {
        @Override
        public String toString() { return animationName + (loop ? " (loop)" : " (once)"); }
    }
}
