// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (the real game is not available here).
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
