/*
 * Checks how the COMMON config is written, read back and adjusted, through the statically imported
 * SomeonesHomeConfig getters. Each test writes TOML lines into a JUnit temporary folder and has
 * ModLoading load the first mod's configs from there. It then reads the results through the
 * getters. Every case starts from TestGame.fresh(), and after each one the configs are reloaded
 * from the working directory's config folder. The cases cover the default file with its comments,
 * range fallback, presets, and the limits set by streamer, VR and accessibility modes.
 */
package com.calrifen.someoneshome.config;

import static com.calrifen.someoneshome.config.SomeonesHomeConfig.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.TestGame;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ModLoading;

/** Loads the COMMON config the way the game does at start-up, from an edited file in a temporary config folder. */
class CommonConfigTest {
    /**
     * JUnit injects a new temporary directory for each test method, and it serves as the config
     * folder so the real file is never edited.
     */
    @TempDir
    Path dir;
    private Path file;

    @BeforeEach
    void start() {
        TestGame.fresh();
        // The name must match the file the loader writes, because the first test loads with no
        // file present and then reads this path back.
        file = dir.resolve("someoneshome-common.toml");
    }

    @AfterEach
    void restoreRealConfig() {
        // Reloading from the real folder stops the static getters from returning this test's
        // edited values once the test has finished.
        ModLoading.loadConfigs(ModLoading.mods().get(0), Path.of("config").toAbsolutePath());
    }

    /**
     * Writes the given lines as the whole file, joined by newlines with one at the end, then loads
     * it. Keys left out are expected to come back as defaults; for example, hauntPreset reads
     * slow_burn in the preset test.
     */
    private void startWith(String... lines) throws Exception {
        Files.writeString(file, String.join("\n", lines) + "\n");
        ModLoading.loadConfigs(ModLoading.mods().get(0), dir);
    }

    @Test
    void fileIsWrittenWithDefaultsAndEditedValuesAreReadAtTheNextStartOutOfRangeFallingBack() throws Exception {
        // Loading with no file present makes the loader write one, and the assertions below pin
        // the exact comment and range lines written above each key.
        ModLoading.loadConfigs(ModLoading.mods().get(0), dir);
        String written = Files.readString(file);
        assertTrue(written.contains("# Master switch for all haunting behavior.\nenableHaunting = true"), written);
        assertTrue(written.contains("# Range: 8 ~ 256\nmaxHomeDistance = 64"), written);
        assertTrue(written.contains("vrCompatibilityMode = true") && written.contains("hauntPreset = \"slow_burn\""), written);
        // Two of the edits are values the test expects to be kept and two are values it expects to
        // be rejected. The next load should keep the first pair and return defaults for
        // eventChance and minEventCooldownTicks.
        Files.writeString(file, written.replace("maxHomeDistance = 64", "maxHomeDistance = 100")
            .replace("vrCompatibilityMode = true", "vrCompatibilityMode = false")
            .replace("eventChance = 0.18", "eventChance = 7.5")
            .replace("minEventCooldownTicks = 2400", "minEventCooldownTicks = 5"));
        // 100 lies inside the written 8 ~ 256 range, so it survives this second load.
        ModLoading.loadConfigs(ModLoading.mods().get(0), dir);
        assertEquals(100, maxHomeDistance());
        assertFalse(vrCompatibilityMode());
        assertEquals(0.18, eventChance());
        assertEquals(2400, minEventCooldownTicks());
        // The rejected value is also corrected in the file on disk, not only ignored in memory.
        assertTrue(Files.readString(file).contains("eventChance = 0.18"));
    }

    @Test
    void applyPresetTakesOnlyTheFiveNamesAndSetsJustTheValuesEachNames() throws Exception {
        // subtleEventWeight 2.0 is loaded first to show that an unknown preset name changes
        // nothing.
        startWith("vrCompatibilityMode = false", "enableFakeDeathMessages = true", "subtleEventWeight = 2.0");
        // An unknown name returns false and leaves the loaded preset and weights as they were.
        assertFalse(applyPreset("spooky"));
        assertEquals("slow_burn", hauntPreset());
        assertEquals(2.0, subtleEventWeight());

        // The name is matched without regard to case, so STREAMER is accepted and stored in
        // lowercase.
        assertTrue(applyPreset("STREAMER"));
        assertEquals("streamer", hauntPreset());
        assertEquals(0.16, eventChance());
        assertEquals(2600, minEventCooldownTicks());
        // Expected weights are written as a base times a factor, for example 1.3 * 1.25, and
        // compared within 1e-9 because a floating-point product need not match a rounded literal
        // exactly.
        assertEquals(1.3 * 1.25, subtleEventWeight(), 1e-9);
        assertEquals(0.55 * 0.65, aggressiveEventWeight(), 1e-9);
        assertEquals(0.65 * 0.8, disturbanceEventWeight(), 1e-9);
        assertEquals(1, maxMajorScaresPerNight());
        assertEquals(0.02, loudStingerChance());
        assertTrue(streamerMode());
        // The file enabled fake death messages, but with streamer mode on they read false, the
        // same cap the last test checks.
        assertFalse(enableFakeDeathMessages());
        assertEquals(0.45, clientVignetteStrength());
        assertEquals(1.10, presetEventChanceMultiplier());

        // Going back to slow_burn turns streamer mode off again, so a preset sets its flags both
        // ways and does not only enable them.
        assertTrue(applyPreset("slow_burn"));
        assertFalse(streamerMode());
        assertEquals(0.75 * 0.85, aggressiveEventWeight(), 1e-9);
        assertEquals(0.45, clientVignetteStrength());
        assertFalse(enableFakeDeathMessages());

        // Hardcore's vignette of 1.2 comes through because the file turned vrCompatibilityMode
        // off, the same case the last test's control checks.
        assertTrue(applyPreset("hardcore"));
        assertEquals(1.2, clientVignetteStrength());
        assertEquals(4, maxMajorScaresPerNight());
        assertEquals(1.35 * 1.4, aggressiveEventWeight(), 1e-9);

        // custom is accepted like the other four names, and the preset name is written back to the
        // file on disk.
        assertTrue(applyPreset("custom"));
        assertEquals("custom", hauntPreset());
        assertEquals(0.24, eventChance());
        assertEquals(1.35 * 0.85, aggressiveEventWeight(), 1e-9);
        assertEquals(1.1, subtleEventWeight(), 1e-9);
        assertTrue(Files.readString(file).contains("hauntPreset = \"custom\""));
    }

    @Test
    void streamerVrAndAccessibilityCapTheDerivedValuesAndUnknownIntensityIsNormal() throws Exception {
        // Every value here is above what streamer mode allows, so each assertion below shows a cap
        // and not a default. VR compatibility stays at its default, and the unknown intensity
        // SPOOKY falls back to normal with a multiplier of 1.0.
        startWith("streamerMode = true", "maxMajorScaresPerNight = 5", "loudStingerChance = 0.5", "enableFakeDeathMessages = true",
            "clientVignetteStrength = 1.2", "environmentAtmosphereStrength = 2.0", "scareIntensity = \"SPOOKY\"");
        assertEquals(1, maxMajorScaresPerNight());
        assertEquals(0.03, loudStingerChance());
        assertFalse(enableFakeDeathMessages());
        assertEquals(0.0, clientVignetteStrength());
        assertEquals(0.75, environmentAtmosphereStrength());
        assertFalse(enableForcedCameraScares());
        assertEquals("normal", scareIntensity());
        assertEquals(1.0, scareIntensityMultiplier());

        // The cap only lowers values: a configured 0 stays 0 and is not raised to the streamer
        // limit of 1.
        startWith("streamerMode = true", "maxMajorScaresPerNight = 0");
        assertEquals(0, maxMajorScaresPerNight());

        // With VR off but accessibility on, the vignette is held at 0.45 and atmosphere at 0.55,
        // not VR's 0.0 and 0.75. Nasty is matched without case and gives a multiplier of 1.35.
        startWith("vrCompatibilityMode = false", "accessibilityMode = true", "streamerMode = true", "clientVignetteStrength = 1.2",
            "environmentAtmosphereStrength = 2.0", "scareIntensity = \"Nasty\"");
        assertEquals(0.45, clientVignetteStrength());
        assertEquals(0.55, environmentAtmosphereStrength());
        assertFalse(enableForcedCameraScares());
        assertEquals("nasty", scareIntensity());
        assertEquals(1.35, scareIntensityMultiplier());

        // Control case: with no mode limiting them, the same raw values pass through and forced
        // camera scares are on, so the drops above come from the modes.
        startWith("vrCompatibilityMode = false", "clientVignetteStrength = 1.2", "environmentAtmosphereStrength = 2.0");
        assertEquals(1.2, clientVignetteStrength());
        assertEquals(2.0, environmentAtmosphereStrength());
        assertTrue(enableForcedCameraScares());
    }
}
