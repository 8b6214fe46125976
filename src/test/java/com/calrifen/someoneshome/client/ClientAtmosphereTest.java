/*
 * Sends the server's atmosphere and scare pulse packets and checks what the client does with them:
 * fog distances and colour, grass and water tints, client sounds and particles, and the jumpscare
 * drawn to the GUI. ClientHauntEffects keeps its state in static fields, so each test zeroes them
 * by reflection before and after. Each test also starts a fresh world at night and records the
 * calm fog and tints as a baseline. Config overrides made through TestGame.config are rolled back
 * after each test.
 */
package com.calrifen.someoneshome.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.network.ModNetwork;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class ClientAtmosphereTest {
    private Game game;
    private float[] baseFog;
    private int baseGrass;
    private int baseWater;

    @BeforeEach
    void nightWithCalmClient() throws Exception {
        // Cleared before the world starts, so leftovers from an earlier test can't shape the
        // baseline taken below.
        resetClient();
        game = TestGame.fresh();
        game.level.setDayTime(18000);
        // One tick at this time of day comes before the baseline is read, so later comparisons
        // differ only by the haunt effects.
        game.tick();
        // Cloned because holding the same array as game.fogColor would let later changes to it
        // alter the baseline too.
        baseFog = game.fogColor.clone();
        baseGrass = game.grassTint;
        baseWater = game.waterTint;
    }

    @AfterEach
    void restore() throws Exception {
        // Config comes back first, then the client state is zeroed, so no override or effect leaks
        // into the next test.
        TestGame.restoreConfig();
        resetClient();
    }

    @Test
    void hauntedHomeDarkensTheClientFadesAwayAndTheHouseguestsLungeDrawsTheJumpscare() {
        game.command("/someoneshome sethome");
        game.command("/someoneshome setlevel 4");
        game.command("/someoneshome setpressure 80");
        // Home at the spawn point with level 4 and pressure 80; 200 ticks give the client time to
        // receive several atmosphere packets.
        game.tick(200);
        assertTrue(TestGame.loggedContaining("[packet] ClientAtmospherePacket"));
        // Both distances must sit inside the calm values of 176 near and 192 far that are asserted
        // once the player leaves.
        assertTrue(game.fogFar < 160 && game.fogNear < 176, game.describeClient());
        assertTrue(game.fogColor[0] > baseFog[0] && game.grassTint != baseGrass && game.waterTint != baseWater, game.describeClient());
        assertTrue(TestGame.loggedContaining("[sound] client someoneshome:wind_voice") && TestGame.loggedContaining("[particle] client"));

        // 300 blocks from home, 400 ticks must bring fog, colour and tints all the way back to the
        // baseline.
        game.teleport(300, 64, 0, 0, 0);
        game.tick(400);
        assertEquals(176f, game.fogNear);
        assertEquals(192f, game.fogFar);
        assertArrayEquals(baseFog, game.fogColor);
        assertEquals(baseGrass, game.grassTint);
        assertEquals(baseWater, game.waterTint);

        GameLog.clear();
        // Away from home, a houseguest about 4.5 blocks off still raises the wind voice. The loop
        // then ticks, at most 400 times, until its lunge draws something.
        game.summon("someoneshome:houseguest", 304.5, 64, 4.5, null);
        game.tick(40);
        assertTrue(TestGame.loggedContaining("[sound] client someoneshome:wind_voice"), "a near houseguest raises the dread");
        for (int i = 0; i < 400 && game.guiDrawn.isEmpty(); i++) game.tick();
        assertTrue(TestGame.loggedContaining("[packet] ClientScarePulsePacket"));
        // Drawn once a frame, not after each HUD layer.
        assertEquals(3, game.guiDrawn.size(), game.guiDrawn.toString());
        // The third draw call of the frame must be the houseguest texture blit.
        assertTrue(game.guiDrawn.get(2).startsWith("blit someoneshome:textures/entity/houseguest.png"), game.guiDrawn.toString());
        // Twelve ticks later nothing is drawn, so the jumpscare has ended.
        game.tick(12);
        assertEquals(List.of(), game.guiDrawn);
    }

    @Test
    void aRespawnRestartingTheTickCountHoldsBackNeitherTheWindNorTheGuestScan() throws Exception {
        atmosphere(true, 15);
        assertTrue(TestGame.loggedContaining("[sound] client someoneshome:wind_voice"));
        // A respawn restarts the tick count, yet a single packet afterwards must still play the
        // wind voice and rescan for the nearby guest.
        game.dieAndRespawn();
        GameLog.clear();
        game.summon("someoneshome:houseguest", 4.5, 64, 4.5, null);
        atmosphere(true, 1);
        assertTrue(TestGame.loggedContaining("[sound] client someoneshome:wind_voice"));
        // Exact float compare of the cached dread for a guest at this spot, so any change to how
        // it is worked out shows up here.
        assertEquals(0.62f, field("cachedGuestDread").getFloat(null));
    }

    @Test
    void pulseCommandIsDroppedInVrModeAndKeptWithout() throws Exception {
        // VR compatibility mode is on in the default config, so this first pulse is dropped and
        // pulseTicks stays 0.
        game.command("/someoneshome pulse 1 40 1.0");
        assertEquals(0, field("pulseTicks").getInt(null));
        TestGame.config("VR_COMPATIBILITY_MODE", false);
        game.command("/someoneshome pulse 1 40 1.0");
        assertEquals(40, field("pulseTicks").getInt(null));
        assertEquals(1.0f, field("pulseStrength").getFloat(null));
    }

    @Test
    void jumpscareDurationAndStrengthAreCappedByVrAndAccessibility() throws Exception {
        // Each pair is [frames drawn, alpha of the first fill] for the same pulse: 11 and 132 in
        // VR mode, 39 and 180 without it, and 7 and 57 once accessibility mode is on as well.
        assertEquals(List.of(11, 132), jumpscare());
        TestGame.config("VR_COMPATIBILITY_MODE", false);
        assertEquals(List.of(39, 180), jumpscare());
        TestGame.config("ACCESSIBILITY_MODE", true);
        assertEquals(List.of(7, 57), jumpscare());
    }

    /** A 40-tick, strength 2.0 lunge pulse: frames drawn, and the dark fill's alpha in the first. */
    private List<Integer> jumpscare() throws Exception {
        // Reset so a pulse from the previous call can't lengthen this count.
        resetClient();
        ModNetwork.sendScarePulse(game.player, 99, 40, 2.0f);
        int frames = 0;
        int firstAlpha = -1;
        // The first tick delivers the packet. frames then counts each tick on which something was
        // drawn, stopping at the first empty one.
        for (game.tick(); !game.guiDrawn.isEmpty(); game.tick(), frames++) {
            // The text after '#' in the first draw call is parsed as a hex colour. Parsing it
            // unsigned allows alpha above 127, and >>> 24 keeps the top byte, so a colour
            // 0x84xxxxxx gives 132.
            if (firstAlpha < 0) firstAlpha = Integer.parseUnsignedInt(game.guiDrawn.get(0).substring(game.guiDrawn.get(0).indexOf('#') + 1), 16) >>> 24;
        }
        return List.of(frames, firstAlpha);
    }

    @Test
    void atmosphereTargetAndColourMixesAreCappedAndShrinkAwayFromHome() throws Exception {
        TestGame.config("VR_COMPATIBILITY_MODE", false);
        TestGame.config("SCARE_INTENSITY", "nightmare");
        // Nightmare intensity with VR off: ten packets near home settle far fog at 192 × (1 − 0.85
        // × 0.65) = 192 × 0.4475 ≈ 85.9.
        atmosphere(true, 10);
        assertEquals(192f * (1 - 0.85f * 0.65f), game.fogFar, 0.05f);

        TestGame.config("ENVIRONMENT_ATMOSPHERE_STRENGTH", 2.0);
        // At strength 2.0 far fog stops at 0.38 × 192 ≈ 73. Grass mixes 42% and water 50% toward
        // their dark targets, and each fog colour channel moves 65% toward its tint.
        atmosphere(true, 1);
        assertEquals(192f * 0.38f, game.fogFar, 0.05f);
        assertEquals(mix(baseGrass, 0x445C54, 0.42f), game.grassTint);
        assertEquals(mix(baseWater, 0x24333A, 0.50f), game.waterTint);
        float[] tint = {0.08f, 0.13f, 0.15f};
        for (int i = 0; i < 3; i++) assertEquals(baseFog[i] + 0.65f * (tint[i] - baseFog[i]), game.fogColor[i], 1e-4f);

        // Packets marked away from home return fog and grass to the calm values within 25 rounds.
        atmosphere(false, 25);
        assertEquals(192f, game.fogFar);
        assertEquals(baseGrass, game.grassTint);
    }

    private void atmosphere(boolean nearHome, int times) {
        // One packet per 40 ticks, the same spacing the server uses near home; each call waits out
        // all 40 ticks.
        for (int i = 0; i < times; i++) {
            ModNetwork.sendAtmosphere(game.player, 5, 100, 1, nearHome);
            game.tick(40);
        }
    }

    /**
     * Moves each of the red, green and blue bytes of a toward b by t, truncating each one; alpha
     * is left at 0. Mixing 0x000000 toward 0x445C54 at 0.5 gives 0x222E2A.
     */
    private static int mix(int a, int b, float t) {
        int out = 0;
        for (int s = 16; s >= 0; s -= 8) out |= (int) ((a >> s & 255) + t * ((b >> s & 255) - (a >> s & 255))) << s;
        return out;
    }

    @Test
    void disabledClientAtmosphereDrawsAndPlaysNothing() throws Exception {
        // With client atmosphere off and VR off, packets every 40 ticks and a scare pulse at tick
        // 100 must never draw, change fog or tints, or play client sounds or particles.
        TestGame.config("ENABLE_CLIENT_ATMOSPHERE", false);
        TestGame.config("VR_COMPATIBILITY_MODE", false);
        game.summon("someoneshome:houseguest", 5, 64, 5, null);
        for (int i = 0; i < 200; i++) {
            if (i % 40 == 0) ModNetwork.sendAtmosphere(game.player, 5, 100, 1, true);
            if (i == 100) ModNetwork.sendScarePulse(game.player, 99, 16, 0.95f);
            game.tick();
            assertEquals(List.of(), game.guiDrawn);
        }
        assertEquals(192f, game.fogFar);
        assertArrayEquals(baseFog, game.fogColor);
        assertEquals(baseGrass, game.grassTint);
        assertFalse(TestGame.loggedContaining("[sound] client") || TestGame.loggedContaining("[particle] client"));
    }

    private static Field field(String name) throws Exception {
        // Gives access to a private static field; callers read it with getInt(null) or
        // getFloat(null).
        Field f = ClientHauntEffects.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The client's effect state is static (one client per process): calm it between tests. */
    private static void resetClient() throws Exception {
        for (Field f : ClientHauntEffects.class.getDeclaredFields()) {
            // Only non-final static fields are reset. Any field that isn't an int gets 0f, which
            // suits float fields; a static field of a type 0f can't widen to would make set throw.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : (Object) 0f);
        }
    }
}
