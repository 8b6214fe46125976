/*
 * Defines the mod's Forge config spec and exposes static getters that turn the raw entries into
 * the values the rest of the mod uses. Every entry is defined on one shared builder as a static
 * field initializer, and SPEC is built after the last of them. Many getters do more than read
 * their own entry: build protection turns off the movement flags, streamer, accessibility and VR
 * modes cap or zero other values, the chosen preset scales the event weights, and debug mode gates
 * the other debug flags. applyPreset writes a fixed bundle of values into the entries.
 */
package com.calrifen.someoneshome.config;

import com.calrifen.someoneshome.SomeonesHome;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribes the static listener below to the mod event bus, which is the bus that carries
 * ModConfigEvent.
 */
@Mod.EventBusSubscriber(modid = SomeonesHome.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SomeonesHomeConfig {
    /**
     * Each field initializer below calls define on this one builder in source order, so the
     * entries enter the spec in that order. SPEC must stay after the last define, because build
     * only captures entries that were defined before it runs.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue ENABLE_HAUNTING = BUILDER
            .comment("Master switch for all haunting behavior.")
            .define("enableHaunting", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_FAKE_BED_MESSAGE = BUILDER
            .comment("When true, higher haunting levels can sometimes block sleep with the fake occupied-bed message.")
            .define("enableFakeBedMessage", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_HOUSEGUEST_SPAWN = BUILDER
            .comment("When true, the Houseguest can spawn naturally at haunting level 4 or higher.")
            .define("enableHouseguestSpawn", true);

    /**
     * The range is 0 to 1, and eventChance() returns it unscaled. The preset factor from
     * presetEventChanceMultiplier is separate and is not applied here.
     */
    private static final ForgeConfigSpec.DoubleValue EVENT_CHANCE = BUILDER
            .comment("Chance checked every few seconds after cooldown passes. Keep this low to avoid spam.")
            .defineInRange("eventChance", 0.18, 0.0, 1.0);

    /**
     * The default of 2400 ticks is 120 seconds, and the range allows 1 second up to 20 minutes.
     */
    private static final ForgeConfigSpec.IntValue MIN_EVENT_COOLDOWN_TICKS = BUILDER
            .comment("Minimum ticks between haunting events for one player. 20 ticks = 1 second.")
            .defineInRange("minEventCooldownTicks", 2400, 20, 24000);

    private static final ForgeConfigSpec.IntValue MAX_HOME_DISTANCE = BUILDER
            .comment("Maximum distance from the saved home for events and the Houseguest to operate.")
            .defineInRange("maxHomeDistance", 64, 8, 256);

    /**
     * Each of the five night thresholds is checked only against its own 1 to 100 range. The spec
     * does not require level 2 to need more nights than level 1, and so on.
     */
    private static final ForgeConfigSpec.IntValue NIGHTS_REQUIRED_FOR_LEVEL_1 = BUILDER
            .defineInRange("nightsRequiredForLevel1", 2, 1, 100);

    private static final ForgeConfigSpec.IntValue NIGHTS_REQUIRED_FOR_LEVEL_2 = BUILDER
            .defineInRange("nightsRequiredForLevel2", 3, 1, 100);

    private static final ForgeConfigSpec.IntValue NIGHTS_REQUIRED_FOR_LEVEL_3 = BUILDER
            .defineInRange("nightsRequiredForLevel3", 5, 1, 100);

    private static final ForgeConfigSpec.IntValue NIGHTS_REQUIRED_FOR_LEVEL_4 = BUILDER
            .defineInRange("nightsRequiredForLevel4", 7, 1, 100);

    private static final ForgeConfigSpec.IntValue NIGHTS_REQUIRED_FOR_LEVEL_5 = BUILDER
            .defineInRange("nightsRequiredForLevel5", 10, 1, 100);

    private static final ForgeConfigSpec.BooleanValue HOUSEGUEST_DESPAWN_AT_DAY = BUILDER
            .comment("When true, Houseguest entities vanish when day starts.")
            .define("houseguestDespawnAtDay", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_BED_MOVE_DISTURBANCE = BUILDER
            .comment("When true, level 5 home disturbance can move the saved bed one block if both bed halves can be moved safely.")
            .define("enableBedMoveDisturbance", true);

    /**
     * This is a free string the spec does not restrict. hauntPreset() lowercases it, and a value
     * that matches no case falls into the default branches of the preset multiplier switches.
     */
    private static final ForgeConfigSpec.ConfigValue<String> HAUNT_PRESET = BUILDER
            .comment("Preset tuning profile: slow_burn, streamer, multiplayer, hardcore, or custom.")
            .define("hauntPreset", "slow_burn");

    private static final ForgeConfigSpec.DoubleValue SUBTLE_EVENT_WEIGHT = BUILDER
            .comment("Multiplier for quiet/audio/peripheral events.")
            .defineInRange("subtleEventWeight", 1.0, 0.0, 5.0);

    private static final ForgeConfigSpec.DoubleValue AGGRESSIVE_EVENT_WEIGHT = BUILDER
            .comment("Multiplier for high-intensity or attack-adjacent events.")
            .defineInRange("aggressiveEventWeight", 1.0, 0.0, 5.0);

    private static final ForgeConfigSpec.DoubleValue DISTURBANCE_EVENT_WEIGHT = BUILDER
            .comment("Multiplier for events that alter containers, signs, doors, or safe utility blocks.")
            .defineInRange("disturbanceEventWeight", 1.0, 0.0, 5.0);

    private static final ForgeConfigSpec.BooleanValue ENABLE_CONTAINER_REARRANGE = BUILDER
            .comment("When false, the haunting never rearranges container slots.")
            .define("enableContainerRearrange", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_MOVEMENT = BUILDER
            .comment("When false, the haunting never moves workstations, beds, or other placed blocks.")
            .define("enableBlockMovement", true);

    /**
     * This is read by enableContainerRearrange() and enableBlockMovement(), and it overrides both
     * flags when it is true.
     */
    private static final ForgeConfigSpec.BooleanValue BUILD_PROTECTION_MODE = BUILDER
            .comment("Extra survival-builder protection. Disables invasive block movement even if enableBlockMovement is true.")
            .define("buildProtectionMode", false);

    /**
     * The cap of 0 to 10 is further lowered to 1 by maxMajorScaresPerNight() while streamer mode
     * is on.
     */
    private static final ForgeConfigSpec.IntValue MAX_MAJOR_SCARES_PER_NIGHT = BUILDER
            .comment("Accessibility cap for major scares per player per night. Use 0 to disable major scares.")
            .defineInRange("maxMajorScaresPerNight", 2, 0, 10);

    private static final ForgeConfigSpec.DoubleValue LOUD_STINGER_CHANCE = BUILDER
            .comment("Chance that peak scares are allowed to use loud/sharp stingers. Lower for accessibility or streaming.")
            .defineInRange("loudStingerChance", 0.08, 0.0, 1.0);

    private static final ForgeConfigSpec.BooleanValue REDUCED_SUBTITLE_SPOILERS = BUILDER
            .comment("When true, subtitles remain vague and in-universe instead of naming the monster or exact action.")
            .define("reducedSubtitleSpoilers", true);

    /**
     * Streamer mode feeds several derived getters: the scare cap, stinger chance, fake death
     * messages, vignette strength and environment strength.
     */
    private static final ForgeConfigSpec.BooleanValue STREAMER_MODE = BUILDER
            .comment("When true, avoids real-player-name hallucinations and tones down sudden loudness.")
            .define("streamerMode", false);

    private static final ForgeConfigSpec.BooleanValue ENABLE_FAKE_DEATH_MESSAGES = BUILDER
            .comment("When true, rare configurable fake death messages can appear in multiplayer hallucinations.")
            .define("enableFakeDeathMessages", false);

    private static final ForgeConfigSpec.BooleanValue ENABLE_LORE_NOTES = BUILDER
            .comment("When true, rare harmless lore notes can appear in containers as part of haunt events.")
            .define("enableLoreNotes", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_OTHER_DIMENSIONS = BUILDER
            .comment("When false, haunting logic is Overworld-focused and does not escalate in the Nether or End.")
            .define("enableOtherDimensions", false);

    private static final ForgeConfigSpec.BooleanValue FIRST_RUN_SAFETY_MESSAGE = BUILDER
            .comment("When true, the first saved home reminds players that build disturbance can be disabled in config.")
            .define("firstRunSafetyMessage", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_TELEMETRY = BUILDER
            .comment("When true, debug mode also logs event exposure, pressure, cooldowns, and major scare caps.")
            .define("enableDebugTelemetry", false);

    private static final ForgeConfigSpec.BooleanValue ENABLE_CLIENT_ATMOSPHERE = BUILDER
            .comment("When true, the client adds subtle local vignette/audio pressure when the Houseguest is nearby.")
            .define("enableClientAtmosphere", true);

    /**
     * This is a free string that scareIntensity() narrows to one of four values.
     */
    private static final ForgeConfigSpec.ConfigValue<String> SCARE_INTENSITY = BUILDER
            .comment("Overall scare intensity: soft, normal, nasty, or nightmare.")
            .define("scareIntensity", "normal");

    private static final ForgeConfigSpec.BooleanValue ENABLE_FORCED_CAMERA_SCARES = BUILDER
            .comment("When false, disables forced turn-around style scares.")
            .define("enableForcedCameraScares", true);

    /**
     * This defaults to true, so forced camera scares are off and the vignette is zero unless it is
     * turned off.
     */
    private static final ForgeConfigSpec.BooleanValue VR_COMPATIBILITY_MODE = BUILDER
            .comment("When true, avoids screen overlays, forced camera scares, and intense client pulses for VR/headset play.")
            .define("vrCompatibilityMode", true);

    private static final ForgeConfigSpec.BooleanValue ACCESSIBILITY_MODE = BUILDER
            .comment("When true, reduces flashing, sudden movement, and loud spikes.")
            .define("accessibilityMode", false);

    private static final ForgeConfigSpec.BooleanValue CONTENT_WARNING_SCREEN = BUILDER
            .comment("When true, shows a brief in-world safety note the first time a home is saved.")
            .define("contentWarningScreen", true);

    private static final ForgeConfigSpec.BooleanValue ENABLE_EXPANDED_AMBIENCE = BUILDER
            .comment("When true, room/path/habit memory can create extra temporary sounds, particles, and illusions.")
            .define("enableExpandedAmbience", true);

    private static final ForgeConfigSpec.BooleanValue DEBUG_HAUNT_OVERLAY = BUILDER
            .comment("Reserved debug flag for showing haunt state in development HUDs or commands.")
            .define("debugHauntOverlay", false);

    private static final ForgeConfigSpec.DoubleValue CLIENT_VIGNETTE_STRENGTH = BUILDER
            .comment("Strength of the subtle client-side dread vignette. Set 0 for none.")
            .defineInRange("clientVignetteStrength", 1.0, 0.0, 2.0);

    private static final ForgeConfigSpec.DoubleValue ENVIRONMENT_ATMOSPHERE_STRENGTH = BUILDER
            .comment("Strength of haunted-home fog, particle ambience, and grass/water tint. Does not draw screen boxes.")
            .defineInRange("environmentAtmosphereStrength", 1.0, 0.0, 2.0);

    private static final ForgeConfigSpec.DoubleValue HAUNT_SOUND_VOLUME = BUILDER
            .comment("Global multiplier for local haunted atmosphere sounds. Raise this if custom sounds are too quiet.")
            .defineInRange("hauntSoundVolume", 1.35, 0.0, 3.0);

    private static final ForgeConfigSpec.BooleanValue DEBUG_MODE = BUILDER
            .comment("When true, sends extra chat/log feedback useful while tuning the mod.")
            .define("debugMode", false);

    /**
     * The completed spec, holding every entry defined above.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * The constructor is private because the class only holds static state and static accessors.
     */
    private SomeonesHomeConfig() {
    }

    public static boolean enableHaunting() {
        return ENABLE_HAUNTING.get();
    }

    public static boolean enableFakeBedMessage() {
        return ENABLE_FAKE_BED_MESSAGE.get();
    }

    public static boolean enableHouseguestSpawn() {
        return ENABLE_HOUSEGUEST_SPAWN.get();
    }

    public static double eventChance() {
        return EVENT_CHANCE.get();
    }

    public static int minEventCooldownTicks() {
        return MIN_EVENT_COOLDOWN_TICKS.get();
    }

    public static int maxHomeDistance() {
        return MAX_HOME_DISTANCE.get();
    }

    public static int nightsRequiredForLevel1() {
        return NIGHTS_REQUIRED_FOR_LEVEL_1.get();
    }

    public static int nightsRequiredForLevel2() {
        return NIGHTS_REQUIRED_FOR_LEVEL_2.get();
    }

    public static int nightsRequiredForLevel3() {
        return NIGHTS_REQUIRED_FOR_LEVEL_3.get();
    }

    public static int nightsRequiredForLevel4() {
        return NIGHTS_REQUIRED_FOR_LEVEL_4.get();
    }

    public static int nightsRequiredForLevel5() {
        return NIGHTS_REQUIRED_FOR_LEVEL_5.get();
    }

    public static boolean houseguestDespawnAtDay() {
        return HOUSEGUEST_DESPAWN_AT_DAY.get();
    }

    public static boolean enableBedMoveDisturbance() {
        return ENABLE_BED_MOVE_DISTURBANCE.get();
    }

    /**
     * Lowercasing with Locale.ROOT lets "Streamer" match the lowercase switch cases, and keeps
     * locale-specific case rules from changing the letters.
     */
    public static String hauntPreset() {
        return HAUNT_PRESET.get().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the raw weight times the preset factor. applyPreset also sets the raw weights, so
     * the two stack. The streamer preset gives 1.3 × 1.25 = 1.625.
     */
    public static double subtleEventWeight() {
        return SUBTLE_EVENT_WEIGHT.get() * presetSubtleMultiplier();
    }

    /**
     * The aggressive factor is 0.85 even for slow_burn, custom and unknown presets. So the
     * slow_burn raw value of 0.75 comes out as 0.75 × 0.85 = 0.6375.
     */
    public static double aggressiveEventWeight() {
        return AGGRESSIVE_EVENT_WEIGHT.get() * presetAggressiveMultiplier();
    }

    /**
     * This follows the same raw-times-preset pattern. The hardcore preset gives 1.15 × 1.2 = 1.38.
     */
    public static double disturbanceEventWeight() {
        return DISTURBANCE_EVENT_WEIGHT.get() * presetDisturbanceMultiplier();
    }

    /**
     * Build protection returns false here whatever the container flag holds. The block movement
     * getter below works the same way.
     */
    public static boolean enableContainerRearrange() {
        return ENABLE_CONTAINER_REARRANGE.get() && !buildProtectionMode();
    }

    public static boolean enableBlockMovement() {
        return ENABLE_BLOCK_MOVEMENT.get() && !buildProtectionMode();
    }

    public static boolean buildProtectionMode() {
        return BUILD_PROTECTION_MODE.get();
    }

    /**
     * Streamer mode caps the value at 1. A raw 2 becomes 1, while a raw 0 stays 0, so major scares
     * stay disabled.
     */
    public static int maxMajorScaresPerNight() {
        return STREAMER_MODE.get() ? Math.min(MAX_MAJOR_SCARES_PER_NIGHT.get(), 1) : MAX_MAJOR_SCARES_PER_NIGHT.get();
    }

    /**
     * Streamer mode caps the chance at 0.03. The default 0.08 becomes 0.03, while the streamer
     * preset's 0.02 is already lower and stays 0.02.
     */
    public static double loudStingerChance() {
        return STREAMER_MODE.get() ? Math.min(LOUD_STINGER_CHANCE.get(), 0.03) : LOUD_STINGER_CHANCE.get();
    }

    public static boolean reducedSubtitleSpoilers() {
        return REDUCED_SUBTITLE_SPOILERS.get();
    }

    public static boolean streamerMode() {
        return STREAMER_MODE.get();
    }

    /**
     * Streamer mode turns this off even if the entry itself is true.
     */
    public static boolean enableFakeDeathMessages() {
        return ENABLE_FAKE_DEATH_MESSAGES.get() && !STREAMER_MODE.get();
    }

    public static boolean enableLoreNotes() {
        return ENABLE_LORE_NOTES.get();
    }

    public static boolean enableOtherDimensions() {
        return ENABLE_OTHER_DIMENSIONS.get();
    }

    public static boolean firstRunSafetyMessage() {
        return FIRST_RUN_SAFETY_MESSAGE.get();
    }

    /**
     * Telemetry needs both debugMode and its own flag.
     */
    public static boolean enableDebugTelemetry() {
        return DEBUG_MODE.get() && ENABLE_DEBUG_TELEMETRY.get();
    }

    public static boolean enableClientAtmosphere() {
        return ENABLE_CLIENT_ATMOSPHERE.get();
    }

    /**
     * VR mode short-circuits to 0 before any other cap is applied. After that, accessibility caps
     * at 0.45 and then streamer at 0.6. A raw 1.2 gives 0.45 with both modes on, and 0.6 with only
     * streamer mode on.
     */
    public static double clientVignetteStrength() {
        if (VR_COMPATIBILITY_MODE.get()) {
            return 0.0;
        }
        double strength = ACCESSIBILITY_MODE.get() ? Math.min(CLIENT_VIGNETTE_STRENGTH.get(), 0.45) : CLIENT_VIGNETTE_STRENGTH.get();
        return STREAMER_MODE.get() ? Math.min(strength, 0.6) : strength;
    }

    /**
     * The caps are applied in sequence, so the lowest active cap wins. Unlike the vignette, VR
     * mode only caps this value at 0.75 and does not zero it. A raw 2.0 with VR on gives 0.75, and
     * with accessibility also on gives 0.55.
     */
    public static double environmentAtmosphereStrength() {
        double strength = ACCESSIBILITY_MODE.get() ? Math.min(ENVIRONMENT_ATMOSPHERE_STRENGTH.get(), 0.55) : ENVIRONMENT_ATMOSPHERE_STRENGTH.get();
        strength = VR_COMPATIBILITY_MODE.get() ? Math.min(strength, 0.75) : strength;
        return STREAMER_MODE.get() ? Math.min(strength, 0.75) : strength;
    }

    /**
     * Any unrecognized text falls back to "normal", so callers only ever see soft, normal, nasty
     * or nightmare.
     */
    public static String scareIntensity() {
        String normalized = SCARE_INTENSITY.get().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "soft", "nasty", "nightmare" -> normalized;
            default -> "normal";
        };
    }

    /**
     * This relies on scareIntensity() having already narrowed the value, so the default branch
     * covers both "normal" and any unrecognized text.
     */
    public static double scareIntensityMultiplier() {
        return switch (scareIntensity()) {
            case "soft" -> 0.65;
            case "nasty" -> 1.35;
            case "nightmare" -> 1.75;
            default -> 1.0;
        };
    }

    /**
     * This needs the flag on and both accessibility and VR modes off. Because VR mode defaults to
     * true, these scares are off under the default config.
     */
    public static boolean enableForcedCameraScares() {
        return ENABLE_FORCED_CAMERA_SCARES.get() && !ACCESSIBILITY_MODE.get() && !VR_COMPATIBILITY_MODE.get();
    }

    public static boolean vrCompatibilityMode() {
        return VR_COMPATIBILITY_MODE.get();
    }

    public static boolean accessibilityMode() {
        return ACCESSIBILITY_MODE.get();
    }

    public static boolean contentWarningScreen() {
        return CONTENT_WARNING_SCREEN.get();
    }

    public static boolean enableExpandedAmbience() {
        return ENABLE_EXPANDED_AMBIENCE.get();
    }

    /**
     * Like telemetry, the overlay flag has no effect unless debugMode is also true.
     */
    public static boolean debugHauntOverlay() {
        return DEBUG_MODE.get() && DEBUG_HAUNT_OVERLAY.get();
    }

    /**
     * The Double entry is narrowed to a float for the callers.
     */
    public static float hauntSoundVolume() {
        return HAUNT_SOUND_VOLUME.get().floatValue();
    }

    public static boolean debugMode() {
        return DEBUG_MODE.get();
    }

    /**
     * Only the five known names are accepted, compared after lowercasing. Any other name returns
     * false before any entry is written. For a valid name, the normalized name is stored first and
     * then the preset's bundle of values is written. "custom" stores only the name and leaves
     * every other value as it was.
     */
    public static boolean applyPreset(String preset) {
        String normalized = preset.toLowerCase(Locale.ROOT);
        if (!normalized.equals("slow_burn") && !normalized.equals("streamer") && !normalized.equals("multiplayer") && !normalized.equals("hardcore") && !normalized.equals("custom")) {
            return false;
        }
        HAUNT_PRESET.set(normalized);
        // The presets do not all touch the same entries. Only streamer sets fake death messages,
        // and only streamer and hardcore set the vignette. So switching from hardcore to slow_burn
        // keeps the vignette strength of 1.2.
        switch (normalized) {
            case "slow_burn" -> {
                EVENT_CHANCE.set(0.14D);
                MIN_EVENT_COOLDOWN_TICKS.set(3000);
                SUBTLE_EVENT_WEIGHT.set(1.15D);
                AGGRESSIVE_EVENT_WEIGHT.set(0.75D);
                DISTURBANCE_EVENT_WEIGHT.set(0.9D);
                MAX_MAJOR_SCARES_PER_NIGHT.set(1);
                LOUD_STINGER_CHANCE.set(0.04D);
                // Each preset except custom writes the streamer flag explicitly, so choosing
                // another preset clears streamer mode.
                STREAMER_MODE.set(false);
            }
            case "streamer" -> {
                EVENT_CHANCE.set(0.16D);
                MIN_EVENT_COOLDOWN_TICKS.set(2600);
                SUBTLE_EVENT_WEIGHT.set(1.3D);
                AGGRESSIVE_EVENT_WEIGHT.set(0.55D);
                DISTURBANCE_EVENT_WEIGHT.set(0.65D);
                MAX_MAJOR_SCARES_PER_NIGHT.set(1);
                LOUD_STINGER_CHANCE.set(0.02D);
                // With streamer mode on, the getters keep these values as written: the stinger
                // chance stays at min(0.02, 0.03) = 0.02, and the scare cap stays at min(1, 1) =
                // 1.
                STREAMER_MODE.set(true);
                ENABLE_FAKE_DEATH_MESSAGES.set(false);
                CLIENT_VIGNETTE_STRENGTH.set(0.45D);
            }
            case "multiplayer" -> {
                EVENT_CHANCE.set(0.20D);
                MIN_EVENT_COOLDOWN_TICKS.set(2200);
                SUBTLE_EVENT_WEIGHT.set(1.25D);
                AGGRESSIVE_EVENT_WEIGHT.set(0.80D);
                DISTURBANCE_EVENT_WEIGHT.set(0.85D);
                MAX_MAJOR_SCARES_PER_NIGHT.set(2);
                LOUD_STINGER_CHANCE.set(0.05D);
                STREAMER_MODE.set(false);
            }
            case "hardcore" -> {
                EVENT_CHANCE.set(0.24D);
                MIN_EVENT_COOLDOWN_TICKS.set(1600);
                SUBTLE_EVENT_WEIGHT.set(1.1D);
                AGGRESSIVE_EVENT_WEIGHT.set(1.35D);
                DISTURBANCE_EVENT_WEIGHT.set(1.15D);
                MAX_MAJOR_SCARES_PER_NIGHT.set(4);
                LOUD_STINGER_CHANCE.set(0.12D);
                STREAMER_MODE.set(false);
                // The vignette strength of 1.2 is still lowered by clientVignetteStrength() when
                // accessibility, streamer or VR mode applies.
                CLIENT_VIGNETTE_STRENGTH.set(1.2D);
            }
            default -> {
            }
        }
        return true;
    }

    /**
     * This is the only public preset factor, and eventChance() does not apply it, so callers
     * multiply it in themselves. For hardcore that gives 0.24 × 1.35 = 0.324.
     */
    public static double presetEventChanceMultiplier() {
        return switch (hauntPreset()) {
            case "multiplayer" -> 1.15D;
            case "streamer" -> 1.10D;
            case "hardcore" -> 1.35D;
            default -> 1.0D;
        };
    }

    /**
     * The three private multipliers are read only by the matching weight getters above.
     */
    private static double presetSubtleMultiplier() {
        return switch (hauntPreset()) {
            case "multiplayer" -> 1.20D;
            case "hardcore" -> 1.15D;
            case "streamer" -> 1.25D;
            default -> 1.0D;
        };
    }

    /**
     * The default branch is 0.85, not 1.0 as in the other multipliers, so slow_burn and custom
     * also lower aggressive weights.
     */
    private static double presetAggressiveMultiplier() {
        return switch (hauntPreset()) {
            case "multiplayer" -> 0.85D;
            case "hardcore" -> 1.4D;
            case "streamer" -> 0.65D;
            default -> 0.85D;
        };
    }

    private static double presetDisturbanceMultiplier() {
        return switch (hauntPreset()) {
            case "multiplayer" -> 0.9D;
            case "hardcore" -> 1.2D;
            case "streamer" -> 0.8D;
            default -> 1.0D;
        };
    }

    /**
     * This listener only logs. Nothing is cached here, because every getter reads its entry's
     * current value on each call.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        SomeonesHome.LOGGER.debug("Someone's Home config loaded.");
    }
}
