/*
 * Checks what the house notices without random events. night sets chance 0 and the time to 13000,
 * so memories, favourites and scripted night actions come only from where the player stands,
 * looks, crouches and what it uses. Memories are read back from HomeData, and sounds, packets and
 * messages from the game log, which some tests clear between phases.
 */
package com.calrifen.someoneshome.haunting;

import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class PresenceTest {
    @AfterEach
    void undo() {
        TestGame.restoreConfig();
    }

    private static Game night(int level) throws Exception {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.home(game, level, 0);
        TestGame.config("EVENT_CHANCE", 0.0);
        game.level.setDayTime(13000);
        return game;
    }

    /**
     * The recent event ids, newest first, as a list for contains checks.
     */
    private static List<String> recent(Game game) {
        return List.of(Haunt.data(game).getRecentEvents());
    }

    private static void use(Game game, int x, int y, int z) {
        game.useBlock(new BlockPos(x, y, z), Direction.UP);
    }

    @Test
    void eachSecondNearHomeTheHouseRemembersThePlayer() throws Exception {
        Game game = night(1);
        game.player.setShiftKeyDown(true);
        game.teleport(0.5, 64, 0.5, -90, 0); // by the bed, looking at the east window
        // In 400 ticks, bed and glass memory each get 20 points, one per 20-tick second, and the
        // client gets ten atmosphere packets, one per 40 ticks.
        game.tick(400);
        HomeData data = Haunt.data(game);
        assertEquals(20, data.getBedMemory());
        assertEquals(20, data.getGlassMemory());
        assertEquals(new BlockPos(0, 64, 0), data.getFavoriteRoom());
        assertTrue(data.getRoomMemory() > 0 && data.getLightMemory() > 0);
        assertEquals(10, TestGame.logged("[packet] ClientAtmospherePacket").size());

        game.player.setShiftKeyDown(false);
        // Standing up and alternating between x 2.5 and -2.5 at z 3.5 for 40 ticks each builds
        // path memory, expected at 4 or more.
        for (int i = 0; i < 4; i++) {
            game.teleport(i % 2 == 0 ? 2.5 : -2.5, 64, 3.5, 0, 0);
            game.tick(40);
        }
        use(game, -3, 64, 4); // the crafting table, beside the barrel
        game.tick(40);
        game.player.m_6915_();
        game.teleport(0.5, 64, -3.5, 180, 0); // at the front door
        game.tick(40);
        data = Haunt.data(game);
        // Bed memory must stay at 20 once the player no longer crouches.
        assertEquals(20, data.getBedMemory());
        assertTrue(data.getPathMemory() >= 4, "path " + data.getPathMemory());
        // Crafting and storage memory are both expected at 4. The barrel beside the table, not the
        // chest in the far corner, must become favourite storage.
        assertEquals(4, data.getCraftingMemory());
        assertEquals(new BlockPos(-3, 64, 4), data.getFavoriteCrafting());
        assertEquals(4, data.getStorageMemory());
        assertEquals(new BlockPos(-4, 64, 4), data.getFavoriteStorage());
        // The favourite exit must lie on the z = -5 wall, the door's row.
        assertEquals(-5, data.getFavoriteExit().m_123343_());
    }

    @Test
    void theHeartbeatNearAHouseguestFollowsItsPeriodOncePerSecond() throws Exception {
        Game game = night(1);
        Entity guest = game.summon("someoneshome:houseguest", 0.5, 64, -3.5, null);
        int[] beats = new int[2];
        // Two bands: the guest is put at z -3.5, then at z -7.5, re-placed every tick so it cannot
        // wander, and the log is cleared before each band.
        for (int band = 0; band < 2; band++) {
            GameLog.clear();
            for (int tick = 0; tick < 140; tick++) { // 7 periods of 18 ticks (within 5 blocks), 5 of 28 (within 10)
                guest.m_6034_(0.5, 64, band == 0 ? -3.5 : -7.5);
                game.tick();
            }
            // Counts heartbeats at vol 0.42: 140 / 18 = 7.7 gives 7 full periods in the near band,
            // and 140 / 28 = 5 in the far one.
            beats[band] = (int) TestGame.logged("[sound]").stream().filter(l -> l.contains("entity.warden.heartbeat") && l.contains("vol 0.42")).count();
        }
        assertArrayEquals(new int[] {7, 5}, beats);
    }

    @Test
    void nightActionsNeedTheirLevelAndPlace() throws Exception {
        // Crouching for 2000 ticks at level 3 gives no under-bed check; the same at level 4 must
        // give one.
        Game game = night(3);
        game.player.setShiftKeyDown(true);
        game.tick(2000);
        assertFalse(recent(game).contains("under_bed_check"));
        Haunt.edit(game, d -> d.setHauntingLevel(4));
        game.tick(2000);
        assertTrue(recent(game).contains("under_bed_check"), recent(game).toString());

        // Facing the east window at level 3 for 3000 ticks must bring mirror_stare.
        game = night(3);
        game.teleport(0.5, 64, 0.5, -90, 0);
        game.tick(3000);
        assertTrue(recent(game).contains("mirror_stare"), recent(game).toString());

        game = night(4);
        game.teleport(0.5, 64, 0.5, 90, 0); // the west wall: no glass in sight
        // Uses the chest at -4,64,-4, then ticks in 20-tick steps, at most 60 times, until
        // f_36096_ is f_36095_ again; by then inventory_blink must be recorded.
        use(game, -4, 64, -4);
        for (int i = 0; i < 60 && game.player.f_36096_ != game.player.f_36095_; i++) game.tick(20);
        assertTrue(recent(game).contains("inventory_blink"), recent(game).toString());
        assertEquals(game.player.f_36095_, game.player.f_36096_);

        // Darkness needs level 5: none in 3000 ticks at level 4, then a 55-tick darkness effect
        // within 6000 ticks at level 5.
        game = night(4);
        game.tick(3000);
        assertFalse(TestGame.loggedContaining("minecraft:darkness"));
        Haunt.edit(game, d -> d.setHauntingLevel(5));
        game.tick(6000);
        assertTrue(TestGame.loggedContaining("[effect] Player minecraft:darkness 55 ticks"));
    }

    @Test
    void theBedIsSometimesRefusedAtLevelThreeAtNight() throws Exception {
        Game game = night(3);
        // Foot at x 3 and head at x 4, on row z 0.
        Haunt.bed(game, 3, 64, 0);
        String[] messages = {"Something is standing beside the bed.", "This bed is already occupied."};
        for (String message : messages) {
            // Up to 40 uses per message, waking the player first if m_5803_ is true, until that
            // refusal appears. The second message is sought only after the level is raised to 5 at
            // the end of the first pass.
            for (int i = 0; i < 40 && !TestGame.loggedContaining("[actionbar] Player: " + message); i++) {
                if (game.player.m_5803_()) game.player.stopSleeping();
                use(game, 3, 64, 0);
            }
            assertTrue(TestGame.loggedContaining("[actionbar] Player: " + message));
            // A refusal must leave m_5803_ false and the bed chain active.
            assertFalse(game.player.m_5803_());
            assertEquals("bed", Haunt.data(game).getActiveChain());
            GameLog.clear();
            // With the log cleared, 80 ticks must hold exactly eight minecraft: sounds at ambient
            // vol 0.20, one per 10 ticks.
            game.tick(80);
            assertEquals(8, TestGame.logged("[sound] minecraft:").stream().filter(l -> l.contains("ambient vol 0.20")).count());
            Haunt.edit(game, d -> d.setHauntingLevel(5));
        }
    }
}
