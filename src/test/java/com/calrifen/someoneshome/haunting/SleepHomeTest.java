/*
 * Follows the home through sleep in a simulated game. Using a bed at night records the home at the
 * bed's head and counts nights once per day, and nights map to haunting levels through
 * levelForNights. Moving the bed keeps or resets progress by distance, and the home and ward must
 * survive death and sleeps as asserted. restoreConfig after each test undoes config changes.
 */
package com.calrifen.someoneshome.haunting;

import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class SleepHomeTest {
    @AfterEach
    void undo() {
        TestGame.restoreConfig();
    }

    /**
     * Compares home position, night count and level, with the home on row z 0 at the given x.
     */
    private static void check(Game game, int x, int nights, int level) {
        HomeData data = Haunt.data(game);
        assertEquals(new BlockPos(x, 64, 0), data.getHomePos());
        assertEquals(nights, data.getNightsSlept());
        assertEquals(level, data.getHauntingLevel(), "nights " + nights);
    }

    @Test
    void sleepingRecordsTheBedOncePerDayAndCountsNightsToTheLevels() throws Exception {
        Game game = TestGame.fresh();
        Haunt.bed(game, 3, 64, 0);
        game.level.setDayTime(13000);
        // At 13000, one use of the foot at x 3 must put the home at the head, x 4.
        game.useBlock(new BlockPos(3, 64, 0), Direction.UP);
        game.tick(90); // asleep, seen every second, counted once for the day
        check(game, 4, 1, 0);
        assertTrue(Haunt.done(game, "home_set"));
        game.tick(30);
        // Expected level for 1 to 10 nights, indexed by nights - 1: 2 nights give 1, 3 give 2, 5
        // give 3, 7 give 4 and 10 give 5.
        int[] levels = {0, 1, 2, 2, 3, 3, 4, 4, 4, 5};
        for (int night = 2; night <= 10; night++) {
            Haunt.sleep(game, 3, 0);
            check(game, 4, night, levels[night - 1]);
        }
        // The chat line with psychological horror must appear once over all ten nights.
        assertEquals(1, TestGame.logged("[chat]").stream().filter(l -> l.contains("psychological horror")).count());

        Haunt.bed(game, 10, 64, 0); // 7 blocks away: a moved bed keeps half the nights
        game.teleport(9.5, 64, 0.5, 0, 0);
        Haunt.sleep(game, 10, 0);
        // After sleeping at the moved bed the count is 5, which the table above puts at level 3.
        check(game, 11, 5, 3);
        // Pressure 40 before the far bed must drop to 0 along with the reset to one night and
        // level 0.
        Haunt.edit(game, d -> d.setHauntPressure(40));
        Haunt.bed(game, 300, 64, 0); // a far bed starts again and forgets
        game.teleport(299.5, 64, 0.5, 0, 0);
        Haunt.sleep(game, 300, 0);
        check(game, 301, 1, 0);
        assertEquals(0, Haunt.data(game).getHauntPressure());
    }

    @Test
    void deathKeepsTheHome() {
        Game game = TestGame.fresh();
        // sethome at 5.5, 64, -2.5 stores block 5, 64, -3. That home and the six nights must be
        // reported for the respawned player, a new object.
        game.teleport(5.5, 64, -2.5, 0, 0);
        game.command("/someoneshome sethome");
        Haunt.edit(game, d -> d.setNightsSlept(6));
        ServerPlayer before = game.player;
        game.dieAndRespawn();
        assertNotSame(before, game.player);
        GameLog.clear();
        assertEquals(1, game.command("/someoneshome gethome"));
        assertTrue(TestGame.loggedContaining("Home: minecraft:overworld (5, 64, -3), nights=6,"), GameLog.lines().toString());
    }

    @Test
    void levelThresholdsComeFromTheConfig() throws Exception {
        TestGame.fresh();
        // Level 1 at one night and level 3 at two, so level 2 is never returned; level 4 at seven
        // nights and 5 at 100 come from the other thresholds.
        TestGame.config("NIGHTS_REQUIRED_FOR_LEVEL_1", 1);
        TestGame.config("NIGHTS_REQUIRED_FOR_LEVEL_3", 2);
        int[] levels = {0, 1, 3, 3, 3, 3, 3, 4};
        for (int nights = 0; nights < levels.length; nights++) assertEquals(levels[nights], Haunt.rule("levelForNights", nights));
        assertEquals(5, Haunt.rule("levelForNights", 100));
    }

    @Test
    void aWardLosesANightOnEachSleepAndFades() throws Exception {
        Game game = TestGame.fresh();
        Haunt.bed(game, 3, 64, 0);
        // The first sleep sets the home before the ward is used.
        Haunt.sleep(game, 3, 0);
        game.give("someoneshome:house_ward", 1);
        game.useItem();
        // At most five more sleeps, each costing one night, or two if the ward was cracked before
        // that sleep. This continues until the ward is gone and the fade message is logged.
        for (int i = 0; i < 5 && Haunt.data(game).hasActiveWard(); i++) {
            HomeData before = Haunt.data(game);
            Haunt.sleep(game, 3, 0);
            int lost = before.getWardNightsRemaining() - Haunt.data(game).getWardNightsRemaining();
            assertTrue(lost == 1 || before.isWardCracked() && lost == 2, "lost " + lost);
        }
        assertFalse(Haunt.data(game).hasActiveWard());
        assertTrue(TestGame.loggedContaining("The House Ward protection fades."));
    }
}
