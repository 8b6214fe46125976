/*
 * Runs each /someoneshome subcommand as the player and checks its return value, its chat reply,
 * and the home data or config it changes. Each test starts a fresh world and keeps the config
 * file's text. Afterwards it ticks 200 times, then writes the text back and reloads the spec, so
 * preset and VR changes don't carry into later tests. Replies are matched as substrings of the
 * chat lines logged since the command, because run clears the log first.
 */
package com.calrifen.someoneshome.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HauntEventType;
import com.calrifen.someoneshome.haunting.HomeData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;
import standin.ModLoading;

class SomeonesHomeCommandsTest {
    private static final Path CONFIG_DIR = Path.of("config").toAbsolutePath();
    /**
     * The common config file that tests edit and restore, under config in the working directory.
     */
    private static final Path CONFIG = CONFIG_DIR.resolve("someoneshome-common.toml");
    private Game game;
    private String savedConfig;

    @BeforeEach
    void start() throws Exception {
        game = TestGame.fresh();
        savedConfig = Files.readString(CONFIG);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        // Anything the test left scheduled plays out under the test's own config before the file
        // is put back.
        game.tick(200);
        Files.writeString(CONFIG, savedConfig);
        // Rewriting the file is not enough on its own; reloading the spec brings the in-memory
        // values back in line with it.
        SomeonesHomeConfig.SPEC.load(CONFIG);
    }

    private int run(String command) {
        // Clearing first means said() and logged() see only this command's output.
        GameLog.clear();
        return game.command("/someoneshome " + command);
    }

    private static boolean said(String text) {
        return TestGame.logged("[chat]").stream().anyMatch(line -> line.contains(text));
    }

    private HomeData home() {
        // Fetched anew on each call, so assertions see what the last command stored.
        return HomeData.get(game.player);
    }

    @Test
    void sethomeSavesTheBlockPositionKeepsNightsAndAwardsTheAdvancement() {
        // The position is floored, not truncated toward zero: 10.7 → 10 and −3.2 → −4.
        game.teleport(10.7, 64, -3.2, 0, 0);
        assertEquals(1, run("sethome"));
        assertTrue(said("Set Someone's Home position to (10, 64, -4)"));
        assertTrue(TestGame.loggedContaining("[advancement] someoneshome:home_set (Player)"));
        HomeData data = home();
        // Three nights are saved, then a second sethome elsewhere must move the home but keep the
        // count, checked after a save and a restart from the same directory.
        data.setNightsSlept(3);
        data.save(game.player);
        game.teleport(-20.5, 64, 7.5, 0, 0);
        assertEquals(1, run("sethome"));
        game.save();
        HomeData reloaded = HomeData.get(Game.start(game.gameDir).player);
        assertEquals(TestGame.pos(-21, 64, 7), reloaded.getHomePos());
        assertEquals("minecraft:overworld", reloaded.getHomeDimension().toString());
        assertEquals(3, reloaded.getNightsSlept());
    }

    @Test
    void gethomeAndAuditReportEveryFieldOrNoSavedHome() {
        // Before any sethome, both gethome and audit return 0 with the same reply.
        assertEquals(0, run("gethome"));
        assertTrue(said("No saved home."));
        assertEquals(0, run("audit"));
        assertTrue(said("No saved home."));
        run("sethome");
        assertEquals(1, run("gethome"));
        // A new home starts with one night and every counter at zero. The exact text fixes the
        // field order, so any change to the report format fails here.
        assertTrue(said("Home: minecraft:overworld (0, 64, 0), nights=1, level=0, pressure=0, memory=[door 0, glass 0, bed 0], "
            + "expanded=[room 0, path 0, light 0, storage 0, crafting 0, exit 0], chain=none, ward=none, lastEvent=0, lastEntitySpawn=0"));
        assertEquals(1, run("audit"));
        // The audit adds interest and a safeRoom counter, and reports a cooldown equal to the
        // configured minimum event cooldown for a new home.
        assertTrue(said("Someone's Home audit: home=minecraft:overworld (0, 64, 0), nights=1, level=0, pressure=0, "
            + "interest=[curiosity 0, fear 0, irritation 0], memory=[door 0, glass 0, bed 0], "
            + "expanded=[room 0, path 0, light 0, storage 0, crafting 0, exit 0, safeRoom 0], chain=none, cooldown="
            + SomeonesHomeConfig.minEventCooldownTicks() + ", locks=0, exposures=0, attacks=0, escapes=0, last=none, recent=none, ward=none"));
    }

    @Test
    void clearhomeRemovesTheHome() {
        run("sethome");
        // After clearhome, hasHome is false and gethome fails again.
        assertEquals(1, run("clearhome"));
        assertTrue(said("Cleared Someone's Home data."));
        assertFalse(home().hasHome());
        assertEquals(0, run("gethome"));
    }

    @Test
    void setlevelAndSetpressureStoreValuesCreatingAHomeAndTheParserRefusesOutOfRange() {
        // setlevel on a player without a home creates one at the floored position 4 64 4, with one
        // night slept.
        game.teleport(4.5, 64, 4.5, 0, 0);
        assertEquals(1, run("setlevel 3"));
        assertTrue(said("Set haunting level to 3."));
        assertEquals(TestGame.pos(4, 64, 4), home().getHomePos());
        assertEquals(1, home().getNightsSlept());
        assertEquals(1, run("setpressure 55"));
        assertEquals(1, run("setlevel 5"));
        assertEquals(5, home().getHauntingLevel());
        assertEquals(55, home().getHauntPressure());
        // Out-of-range values (7, −1, 101, −3) and a non-number are refused by the argument
        // parser: each returns 0 and prints no "Set " reply.
        for (String bad : List.of("setlevel 7", "setlevel -1", "setpressure 101", "setpressure -3", "setlevel x")) {
            assertEquals(0, run(bad), bad);
            assertFalse(said("Set "), bad);
        }
        // Run again to read the parser's message; neither stored value has changed.
        run("setlevel 7");
        assertTrue(said("Integer must not be more than 5, found 7"));
        assertEquals(5, home().getHauntingLevel());
        assertEquals(55, home().getHauntPressure());
    }

    @Test
    void setpresetAppliesWritesTheConfigSurvivesARestartAndRefusesUnknownNames() throws Exception {
        // Suggestions for the preset argument are exactly these five names.
        assertEquals(Set.of("slow_burn", "streamer", "multiplayer", "hardcore", "custom"), Set.copyOf(game.suggest("/someoneshome setpreset ")));
        assertEquals(1, run("setpreset streamer"));
        assertTrue(said("Applied Someone's Home preset: streamer."));
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("hauntPreset = \"streamer\"") && file.contains("streamerMode = true") && file.contains("minEventCooldownTicks = 2600"), file);
        // Loading the configs from disk again, as at startup, makes the preset report reflect what
        // was written to the file.
        ModLoading.loadConfigs(ModLoading.mods().get(0), CONFIG_DIR);
        assertEquals(1, run("preset"));
        // For streamer the report shows subtle weight 1.625, aggressive 0.357, disturbance 0.52
        // and a major scare cap of 1.
        assertTrue(said("preset=streamer, subtleWeight=1.625, aggressiveWeight=0.357"), GameLog.lines().toString());
        assertTrue(said("disturbanceWeight=0.52, majorScareCap=1, streamerMode=true, buildProtection=false"));
        // An unknown name returns 0 and leaves the applied streamer preset in place.
        assertEquals(0, run("setpreset spooky"));
        assertTrue(said("Unknown preset: spooky. Use slow_burn, streamer, multiplayer, hardcore, or custom."));
        assertEquals("streamer", SomeonesHomeConfig.hauntPreset());
    }

    @Test
    void tuningShowsTheMultiplierFromEventWeightsJsonAndRefusesUnknownEvents() throws Exception {
        JsonObject weights;
        // The leading slash resolves the path from the classpath root rather than from
        // SomeonesHome's package.
        try (var in = SomeonesHome.class.getResourceAsStream("/data/someoneshome/haunt_tuning/event_weights.json")) {
            weights = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The weights file has exactly one key per event id.
        assertEquals(Set.of(HauntEventType.ids()), weights.keySet());
        assertEquals(1, run("tuning"));
        assertTrue(said("Event tuning is loaded from data/someoneshome/haunt_tuning/event_weights.json."));
        // Ids are matched ignoring case: WINDOW_TAP is accepted, reported in lower case, and given
        // the multiplier stored under that key.
        for (String id : List.of("knock", "compass_drift", "WINDOW_TAP")) {
            String lower = id.toLowerCase();
            assertEquals(1, run("tuning " + id));
            assertTrue(said("Tuning " + lower + ": multiplier=" + weights.get(lower).getAsDouble()), id);
        }
        assertEquals(0, run("tuning spooky"));
        assertTrue(said("Unknown event: spooky"));
    }

    @Test
    void triggerNeedsAHomeAndAKnownIdAndSuggestsAllIds() {
        // Suggestions list every event id, and a partial "chest_" narrows them to the ids with
        // that prefix.
        assertEquals(Set.of(HauntEventType.ids()), Set.copyOf(game.suggest("/someoneshome trigger ")));
        assertTrue(game.suggest("/someoneshome trigger chest_").containsAll(List.of("chest_creak", "chest_renamed", "chest_gift")));
        // Without a home even a known id fails.
        assertEquals(0, run("trigger knock"));
        assertTrue(said("Could not trigger knock. Check that a home exists"));
        run("sethome");
        assertEquals(0, run("trigger spooky"));
        assertTrue(said("Unknown event: spooky"));
        // A door is placed at the home before knock is triggered; its sound must be logged within
        // 40 ticks.
        game.setBlock(TestGame.pos(0, 64, -5), "minecraft:oak_door[half=lower,facing=north]");
        assertEquals(1, run("trigger knock"));
        assertTrue(said("Triggered knock."));
        game.tick(40);
        assertTrue(TestGame.loggedContaining("[sound] someoneshome:knock"), GameLog.lines().toString());
    }

    @Test
    void triggeratSetsFocusAndPressureThenTriggers() {
        game.setBlock(TestGame.pos(3, 64, 5), "minecraft:glass");
        // Sets pressure to 70 and the focus to the glass block; the glass hit sound plays at that
        // block's centre, 3.5 64.5 5.5.
        assertEquals(1, run("triggerat window_tap 3 64 5 70"));
        assertTrue(said("Triggered window_tap."));
        assertTrue(TestGame.loggedContaining("[sound] minecraft:block.glass.hit at 3.5 64.5 5.5"), GameLog.lines().toString());
        assertEquals(TestGame.pos(3, 64, 5), home().getFocusPos());
        assertEquals(70, home().getHauntPressure());
        // Pressure 101 is refused by the parser and an unknown event fails; neither changes the
        // stored 70 or the focus.
        assertEquals(0, run("triggerat window_tap 3 64 5 101"));
        assertEquals(0, run("triggerat spooky 3 64 5 20"));
        assertTrue(said("Unknown event: spooky"));
        assertEquals(70, home().getHauntPressure());
    }

    @Test
    void replayCommandsReplayRecordedEventsNumberedFromOneAndFailWhenNoneOrOutOfRange() {
        run("sethome");
        assertEquals(0, run("replaylast"));
        assertTrue(said("No previous scare recorded for this player."));
        assertEquals(0, run("replayrecent 1"));
        assertTrue(said("No recent scare at index 1. Recent events: none"));
        HomeData data = home();
        // Recorded oldest first and listed newest first, so index 1 is footsteps and index 3 is
        // whispered_name, all with seed 7.
        for (String id : List.of("whispered_name", "knock", "footsteps")) data.setLastEvent(id, 7L);
        data.save(game.player);
        run("audit");
        assertTrue(said("last=footsteps seed=7, recent=1:footsteps | 2:knock | 3:whispered_name, ward=none"));
        assertEquals(1, run("replaylast"));
        assertTrue(said("Replaying last scare footsteps with recorded seed 7.") && said("Triggered footsteps."));
        assertEquals(1, run("replayrecent 3"));
        assertTrue(said("Replaying recent scare #3: whispered_name.") && said("Triggered whispered_name."));
        assertEquals(0, run("replayrecent 4"));
        assertTrue(said("No recent scare at index 4. Recent events: 1:footsteps | 2:knock | 3:whispered_name"));
        // Index 11 also returns 0, and index 0 falls below the parser's minimum of 1.
        assertEquals(0, run("replayrecent 11"));
        assertEquals(0, run("replayrecent 0"));
        assertTrue(said("Integer must not be less than 1, found 0"));
    }

    @Test
    void pulseSendsTheScarePacketToTheClientHandler() throws Exception {
        // VR compatibility mode is switched off in the file and the spec reloaded, because with it
        // on the client drops the pulse.
        Files.writeString(CONFIG, savedConfig.replace("vrCompatibilityMode = true", "vrCompatibilityMode = false"));
        SomeonesHomeConfig.SPEC.load(CONFIG);
        assertEquals(1, run("pulse 2 40 1.5"));
        assertTrue(TestGame.loggedContaining("[packet] ClientScarePulsePacket to Player"));
        assertTrue(said("Sent client scare pulse type=2, duration=40, strength=1.5."));
        Class<?> client = Class.forName("com.calrifen.someoneshome.client.ClientHauntEffects");
        // The client's static fields must hold the sent type, duration and strength, compared as
        // their string forms.
        for (String[] field : new String[][] {{"pulseType", "2"}, {"pulseTicks", "40"}, {"pulseStrength", "1.5"}}) {
            var f = client.getDeclaredField(field[0]);
            f.setAccessible(true);
            assertEquals(field[1], String.valueOf(f.get(null)), field[0]);
        }
        // Each of these has one argument out of range (type 4, duration 0 or 201, strength 2.5 or
        // −0.1), so the command returns 0 and no packet is logged.
        for (String bad : List.of("pulse 4 40 1.5", "pulse 0 0 1.0", "pulse 0 201 1.0", "pulse 1 10 2.5", "pulse 1 10 -0.1")) {
            assertEquals(0, run(bad), bad);
            assertTrue(TestGame.logged("[packet]").isEmpty(), bad);
        }
    }

    @Test
    void spawnhouseguestPutsOneOnSafeGroundNearThePlayerOrFails() {
        assertEquals(1, run("spawnhouseguest"));
        assertTrue(said("Spawned Houseguest nearby."));
        // Spawning a guest also sets the haunting level to 4.
        assertEquals(4, home().getHauntingLevel());
        List<HouseguestEntity> guests = game.level.entities().stream()
            .filter(e -> e instanceof HouseguestEntity).map(e -> (HouseguestEntity) e).toList();
        assertEquals(1, guests.size());
        HouseguestEntity guest = guests.get(0);
        // The guest stands at m_20186_ 64.0, within 46 blocks of the player by squared distance,
        // and the block state below it must not satisfy m_60795_.
        assertEquals(64.0, guest.m_20186_());
        assertTrue(guest.m_20280_(game.player) <= 46 * 46, "distance");
        assertFalse(game.level.m_8055_(guest.m_20183_().m_7495_()).m_60795_());
        // A second request from the same spot returns 0 with the safe-position reply.
        assertEquals(0, run("spawnhouseguest"));
        assertTrue(said("Could not find a safe nearby spawn position."));
    }

    @Test
    void withoutPermissionLevelTwoTheRootCommandIsNotAvailable() {
        // At levels 0 and 1 the root command is unavailable: the dispatcher replies with an
        // "Unknown" message and no home is set. At level 2 the same command succeeds.
        for (int level : new int[] {0, 1}) {
            GameLog.clear();
            int result = Commands.performCommand(Game.dispatcher(), CommandSourceStack.forPlayer(game.player, level), "someoneshome sethome");
            assertEquals(0, result);
            assertTrue(said("Unknown"), GameLog.lines().toString());
            assertFalse(home().hasHome());
        }
        assertEquals(1, Commands.performCommand(Game.dispatcher(), CommandSourceStack.forPlayer(game.player, 2), "someoneshome sethome"));
    }

    @Test
    void byIdIgnoresCaseAndRefusesUnknownIds() {
        // byId accepts each id in upper case; there are 57 ids, and an unknown or empty id gives
        // an empty Optional.
        for (HauntEventType type : HauntEventType.values()) {
            assertEquals(Optional.of(type), HauntEventType.byId(type.id().toUpperCase()));
        }
        assertEquals(57, HauntEventType.ids().length);
        assertEquals(Optional.empty(), HauntEventType.byId("spooky"));
        assertEquals(Optional.empty(), HauntEventType.byId(""));
    }
}
