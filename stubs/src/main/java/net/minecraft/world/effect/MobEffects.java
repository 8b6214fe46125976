// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects (the real game is not available here).
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    public static final MobEffect f_19613_ = new MobEffect("minecraft:weakness");
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");

    private MobEffects() {
    }
}
