/*
 * Runs the haunting in a simulated game. Each test builds the house, sets a home at a chosen level
 * and pressure and sets config values through TestGame. It then sets the time, moves the player,
 * ticks, and checks HomeData, logged sounds and advancements. restoreConfig after each test puts
 * back the values changed here.
 */
package com.calrifen.someoneshome.haunting;

import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class NightHauntingTest {
    @AfterEach
    void undo() {
        TestGame.restoreConfig();
    }

    /**
     * A fresh game with the house, a home at the given level and pressure, and the given event
     * chance and minimum cooldown between events.
     */
    private static Game haunted(int level, int pressure, double chance, int cooldown) throws Exception {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.home(game, level, pressure);
        TestGame.config("EVENT_CHANCE", chance);
        TestGame.config("MIN_EVENT_COOLDOWN_TICKS", cooldown);
        return game;
    }

    @Test
    void eventsFireAtNightNearHomeByLevelAndNeverByDayOrFarAway() throws Exception {
        // Chance 1.0 and a 200-tick cooldown. Even so, 2000 ticks by day at home and 1000 ticks at
        // night 120 blocks out must leave the exposure count at 0.
        Game game = haunted(2, 0, 1.0, 200);
        game.level.setDayTime(1000);
        game.tick(2000);
        game.level.setDayTime(13000);
        game.teleport(120.5, 64, 0.5, 0, 0);
        game.tick(1000);
        assertEquals(0, Haunt.data(game).getEventExposureCount());
        // Back home at night for 3000 ticks, at least five events are expected, and each recent
        // one must need at most level 2, the home's level.
        game.teleport(0.5, 64, 0.5, 0, 0);
        game.tick(3000);
        HomeData data = Haunt.data(game);
        assertTrue(data.getEventExposureCount() >= 5, "events " + data.getEventExposureCount());
        for (String id : data.getRecentEvents()) assertTrue((Integer) Haunt.rule("minLevelForEvent", HauntEventType.byId(id).get()) <= 2, id);
        // The first event grants first_haunt.
        assertTrue(Haunt.done(game, "first_haunt"));
    }

    @Test
    void majorScaresAreCappedPerNightResolveAfterALeadInAndExhale() throws Exception {
        // Level 5 at full pressure with a cap of one major scare per night: after 6000 night ticks
        // exactly one is counted for day 0, with at least ten events in all.
        Game game = haunted(5, 100, 1.0, 100);
        TestGame.config("MAX_MAJOR_SCARES_PER_NIGHT", 1);
        game.level.setDayTime(13000);
        game.tick(6000);
        assertEquals(1, Haunt.data(game).getMajorScaresToday(0));
        assertTrue(Haunt.data(game).getEventExposureCount() >= 10);
        // A scare is expected to end with these two sounds at the player's position, the second
        // louder and lower-pitched.
        assertTrue(TestGame.loggedContaining("someoneshome:wind_voice at 0.5 64.5 0.5 ambient vol 0.08"));
        assertTrue(TestGame.loggedContaining("someoneshome:normal_return at 0.5 64.5 0.5 ambient vol 0.16 pitch 0.92"));
    }

    @Test
    void theMidnightBellTollsAndTheHouseguestComesAtLevelFour() throws Exception {
        // Chance 0 rules out random events, leaving the bell at 2,66,2 as the only source checked.
        Game game = haunted(3, 0, 0.0, 2400);
        Haunt.set(game, 2, 66, 2, "minecraft:bell");
        game.tick(1300);
        String bell = "minecraft:block.bell.use at 2.5 66.5 2.5";
        // Tries up to four nights; each jumps to 17900 and runs 200 ticks, crossing 18000, until
        // the bell is heard.
        for (int night = 0; night < 4 && !TestGame.loggedContaining(bell); night++) {
            game.level.setDayTime(night * 24000L + 17900);
            game.tick(200);
        }
        assertTrue(TestGame.loggedContaining(bell));
        assertEquals("bell_toll", Haunt.data(game).getLastEventId());

        // Level 4 with chance 1.0, first by day, ticking up to the next multiple of 6000. The
        // (int) cast binds before %, so the value is cast and then reduced: if m_46467_ returns
        // 121000, 1000 is left over and 5000 ticks run.
        Haunt.edit(game, d -> d.setHauntingLevel(4));
        TestGame.config("EVENT_CHANCE", 1.0);
        game.level.setDayTime(24000L * 5 + 1000);
        game.tick(6000 - (int) game.level.m_46467_() % 6000);
        // Nothing may spawn by day.
        assertEquals(0, Haunt.data(game).getLastEntitySpawnTime());
        // At night, 4000 ticks must spawn a houseguest that is not in shadow mode.
        game.level.setDayTime(24000L * 5 + 13000);
        game.tick(4000);
        assertTrue(Haunt.data(game).getLastEntitySpawnTime() > 0);
        assertTrue(game.level.entities().stream().anyMatch(e -> e instanceof HouseguestEntity h && !h.isShadowMode()));
    }

    @Test
    void goingFarAwayAtLevelThreeDisturbsTheHouseOnReturn() throws Exception {
        // Level 3, chance 0 and no block movement; 12050 ticks pass before the player goes 300
        // blocks away, which must mark a disturbance pending.
        Game game = haunted(3, 0, 0.0, 2400);
        TestGame.config("ENABLE_BLOCK_MOVEMENT", false);
        game.tick(12050);
        game.teleport(300.5, 64, 0.5, 0, 0);
        game.tick(100);
        assertTrue(Haunt.data(game).isAwayDisturbancePending());
        game.teleport(0.5, 64, 0.5, 0, 0);
        // After the return, ticks run in 100-tick steps, at most ten times, until the pending flag
        // clears.
        for (int i = 0; i < 10 && Haunt.data(game).isAwayDisturbancePending(); i++) game.tick(100);
        assertEquals("base_disturbance", Haunt.data(game).getLastEventId());
        assertTrue(Haunt.done(game, "base_disturbed"));
        // With block movement off, the crafting table at -3,64,4 must stay where the house put it.
        assertTrue(game.describeBlock(new BlockPos(-3, 64, 4)).startsWith("minecraft:crafting_table "));
    }
}
