// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType (the real game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.registries.ForgeRegistries;

/** The break/step/place/hit/fall sounds of a block. */
public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = of("wood");
    /** STONE */
    public static final SoundType f_56742_ = of("stone");
    /** SAND */
    public static final SoundType f_56746_ = of("sand");
    public static final SoundType GRASS = of("grass");
    public static final SoundType GLASS = of("glass");
    public static final SoundType METAL = of("metal");
    public static final SoundType WOOL = of("wool");
    public static final SoundType LANTERN = of("lantern");
    public static final SoundType CANDLE = of("candle");
    public static final SoundType GRAVEL = of("gravel");

    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    /**
     * Drops volume, pitch and the fall sound; vanilla keeps all seven and exposes them through
     * getters.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    private static SoundType of(String material) {
        String p = "block." + material + ".";
        return new SoundType(1.0F, 1.0F, vanillaSound(p + "break"), vanillaSound(p + "step"), vanillaSound(p + "place"), vanillaSound(p + "hit"), vanillaSound(p + "fall"));
    }

    /** Stand-in helper: the registered vanilla event "minecraft:<path>", or a fresh one when SoundEvents has no constant for it. */
    public static SoundEvent vanillaSound(String path) {
        if (SoundEvents.f_12635_ == null) throw new IllegalStateException("SoundEvents not loaded");
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent known = ForgeRegistries.SOUND_EVENTS.getValue(id);
        return known != null ? known : SoundEvent.m_262824_(id);
    }

    /** getBreakSound */
    public SoundEvent m_56775_() { return breakSound; }

    /** getStepSound */
    public SoundEvent m_56776_() { return stepSound; }

    /** getPlaceSound */
    public SoundEvent m_56777_() { return placeSound; }

    /** getHitSound */
    public SoundEvent m_56778_() { return hitSound; }
}
