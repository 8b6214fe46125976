/*
 * Checks the salt line and House Ward items in a simulated game: salt placement and its
 * advancement, the ward's activation near home, its refusals and its crouch-use seal. Results are
 * read from HomeData, the held stack, action-bar lines in the log and advancements.
 */
package com.calrifen.someoneshome.item;

import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.haunting.Haunt;
import com.calrifen.someoneshome.haunting.HomeData;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;
import standin.Game;

class HouseWardTest {
    /**
     * Gives 16 salt and uses the top of the block at y 63 for each x on row z 2, so the salt lands
     * at y 64.
     */
    private static void salt(Game game, int... xs) {
        game.give("someoneshome:salt_line", 16);
        for (int x : xs) game.useBlock(new BlockPos(x, 63, 2), Direction.UP);
    }

    /**
     * Size of the main-hand stack, used to see whether an item was spent.
     */
    private static int held(Game game) {
        return game.player.m_21120_(InteractionHand.MAIN_HAND).getCount();
    }

    private static boolean said(String text) {
        return TestGame.loggedContaining("[actionbar] Player: " + text);
    }

    @Test
    void placingSaltPutsAWalkThroughBlockAndGrantsItsAdvancement() {
        // One salt line at 1,64,2 has no collision and leaves 15 held. It must log exactly the
        // root and salt_line advancements, in that order.
        Game game = TestGame.fresh();
        salt(game, 1);
        var state = game.level.m_8055_(new BlockPos(1, 64, 2));
        assertEquals("someoneshome:salt_line", state.toString());
        assertFalse(state.hasCollision());
        assertEquals(15, held(game));
        assertEquals(List.of("[advancement] someoneshome:root (Player)", "[advancement] someoneshome:salt_line (Player)"), TestGame.logged("[advancement]"));
    }

    @Test
    void theWardGuardsTheHomeForAFewNightsAndRefusesElsewhereOrTwice() {
        Game game = TestGame.fresh();
        game.give("someoneshome:house_ward", 3);
        assertEquals(List.of("House Ward", "Use near your saved home to quiet it for a few nights.",
            "Crouch-use at level 5 near salt lines to seal the haunting."), game.tooltip());
        // Use with no saved home is refused, and 100 blocks away from the home no ward starts
        // either.
        game.useItem();
        assertTrue(said("The House Ward stays cold. Use it near your saved home."));
        game.command("/someoneshome sethome");
        game.teleport(100.5, 64, 0.5, 0, 0);
        game.useItem();
        assertFalse(HomeData.get(game.player).hasActiveWard());
        // At 3.5 blocks from home the ward takes 3 to 5 nights and grants house_ward. A second use
        // is refused, so of 3 wards only one is spent and 2 remain held.
        game.teleport(3.5, 64, 0.5, 0, 0);
        game.useItem();
        int nights = HomeData.get(game.player).getWardNightsRemaining();
        assertTrue(nights >= 3 && nights <= 5, "nights " + nights);
        assertTrue(said("The House Ward settles into the walls for " + nights + " nights."));
        assertTrue(Haunt.done(game, "house_ward"));
        game.useItem();
        assertTrue(said("A House Ward is already guarding this home."));
        assertEquals(2, held(game));
    }

    @Test
    void crouchUseSealsOnlyAtLevelFiveWithPressureAndFourSaltLinesNearHome() {
        Game game = TestGame.fresh();
        game.command("/someoneshome sethome");
        salt(game, 1, 2, 3, 8); // x = 8 lies beyond the 7 blocks
        game.give("someoneshome:house_ward", 1);
        game.player.setShiftKeyDown(true);
        String notExposed = "The ward listens, but the house is not exposed enough to seal.";
        // Each try sets level and pressure by command: level 4 at 60 and level 5 at 54 are both
        // not exposed enough. Level 5 at 55 passes that test and fails on the salt count, 3 of 4.
        // No failed try spends the ward.
        String[][] tries = {{"4", "60", notExposed}, {"5", "54", notExposed}, {"5", "55", "Salt the room first. The ward needs 4 lines nearby."}};
        for (String[] t : tries) {
            game.command("/someoneshome setlevel " + t[0]);
            game.command("/someoneshome setpressure " + t[1]);
            game.useItem();
            assertTrue(said(t[2]), t[0] + "/" + t[1]);
            assertEquals(1, held(game));
        }
        game.player.setShiftKeyDown(false);
        // A fourth line at x -1 is within reach; the ward is given again and the seal must
        // succeed.
        salt(game, -1);
        game.give("someoneshome:house_ward", 1);
        game.player.setShiftKeyDown(true);
        game.useItem();
        HomeData data = HomeData.get(game.player);
        // Sealing must zero level, nights and pressure together but keep the home, spend the ward
        // and grant home_sealed.
        assertEquals(0, data.getHauntingLevel() + data.getNightsSlept() + data.getHauntPressure());
        assertTrue(data.hasHome());
        assertEquals(0, held(game));
        assertTrue(Haunt.done(game, "home_sealed"));
    }
}
