/*
 * Registers the mod's twenty-two sound events through a deferred register, so each event is
 * created only when the sound-event registry fires. Every constant goes through register. register
 * uses one string both as the registry name and as the path of the event's resource location under
 * the mod id.
 */
package com.calrifen.someoneshome.registry;

import com.calrifen.someoneshome.SomeonesHome;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, SomeonesHome.MODID);

    /**
     * Each string here is the sound's only identifier. Adding a sound means one more constant with
     * a new name. Reusing a name would be rejected by the deferred register as a duplicate entry.
     */
    public static final RegistryObject<SoundEvent> KNOCK = register("knock");
    public static final RegistryObject<SoundEvent> DISTANT_FOOTSTEP = register("distant_footstep");
    public static final RegistryObject<SoundEvent> WINDOW_TAP = register("window_tap");
    public static final RegistryObject<SoundEvent> CHEST_CREAK = register("chest_creak");
    public static final RegistryObject<SoundEvent> TORCH_FLICKER = register("torch_flicker");
    public static final RegistryObject<SoundEvent> HOUSEGUEST_BREATH = register("houseguest_breath");
    public static final RegistryObject<SoundEvent> HOUSEGUEST_VANISH = register("houseguest_vanish");
    public static final RegistryObject<SoundEvent> HOUSEGUEST_ATTACK = register("houseguest_attack");
    public static final RegistryObject<SoundEvent> WHISPER = register("whisper");
    public static final RegistryObject<SoundEvent> LOW_DRONE = register("low_drone");
    public static final RegistryObject<SoundEvent> CLOTH_DRAG = register("cloth_drag");
    public static final RegistryObject<SoundEvent> BED_CREAK = register("bed_creak");
    public static final RegistryObject<SoundEvent> NAIL_SCRATCH = register("nail_scratch");
    public static final RegistryObject<SoundEvent> LATCH_CLICK = register("latch_click");
    public static final RegistryObject<SoundEvent> CHAIN_RATTLE = register("chain_rattle");
    public static final RegistryObject<SoundEvent> HINGE_CREAK = register("hinge_creak");
    public static final RegistryObject<SoundEvent> GLASS_SQUEAK = register("glass_squeak");
    public static final RegistryObject<SoundEvent> WRONG_CAVE = register("wrong_cave");
    public static final RegistryObject<SoundEvent> ROOF_STEP = register("roof_step");
    public static final RegistryObject<SoundEvent> SOFT_CREAK = register("soft_creak");
    public static final RegistryObject<SoundEvent> WIND_VOICE = register("wind_voice");
    public static final RegistryObject<SoundEvent> NORMAL_RETURN = register("normal_return");

    private ModSounds() {
    }

    /**
     * The name is captured by the supplier lambda. The ResourceLocation and the SoundEvent are
     * therefore built only when registration runs, not when this class loads.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(SomeonesHome.MODID, name)));
    }
}
