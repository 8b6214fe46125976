/*
 * Tests door locking through player block use in a Game. Sneak-using either half of a door toggles
 * a lock, which DoorLockSavedData keeps per block position. A plain use of a locked door is
 * refused with an actionbar message, and locks should survive a save and restart. Doors are built
 * as lower and upper oak-door pairs at z = -3. Locking covers both halves and an adjacent door
 * facing the same way, and it feeds haunt bookkeeping only once a haunt level is set.
 */
package com.calrifen.someoneshome.door;

import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.haunting.HomeData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;
import standin.Game;

class DoorLockTest {
    /**
     * Lower half at y 64 and upper at 65 in column x; the facing decides whether a neighbour joins
     * the same set.
     */
    private static void door(Game game, int x, String facing) {
        game.setBlock(new BlockPos(x, 64, -3), "minecraft:oak_door[half=lower,facing=" + facing + "]");
        game.setBlock(new BlockPos(x, 65, -3), "minecraft:oak_door[half=upper,facing=" + facing + "]");
    }

    private static void use(Game game, boolean sneak, int x, int y) {
        game.player.setShiftKeyDown(sneak);
        game.useBlock(new BlockPos(x, y, -3), Direction.NORTH);
        // Shift is released after the use so a later plain use is not read as sneaking.
        game.player.setShiftKeyDown(false);
    }

    private static boolean open(Game game, int x, int y) {
        // The open state is read from the block's description text.
        return game.describeBlock(new BlockPos(x, y, -3)).contains("open=true");
    }

    private static boolean locked(Game game, int x, int y) {
        // Reads the saved lock data directly; DoorLockManager.isLocked is also used, including in
        // the restarted game.
        return DoorLockSavedData.get(game.level).isLocked(new BlockPos(x, y, -3));
    }

    @Test
    void sneakUseLocksTheWholeDoubleDoorWhichThenStaysShutAcrossARestart() {
        Game game = TestGame.fresh();
        door(game, 0, "north");
        door(game, 1, "north");
        // Opens one door first so the test can show the sneak use below also shuts it.
        use(game, false, 1, 64);
        use(game, true, 0, 65); // the upper half of the other door
        assertTrue(TestGame.loggedContaining("[actionbar] Player: The door is locked."));
        assertTrue(locked(game, 0, 64) && locked(game, 0, 65) && locked(game, 1, 64) && locked(game, 1, 65));
        assertFalse(open(game, 1, 64) || open(game, 1, 65));
        // A plain use of a locked door leaves it shut and logs the refusal.
        use(game, false, 1, 64);
        assertFalse(open(game, 1, 64));
        assertTrue(TestGame.loggedContaining("[actionbar] Player: The door will not open."));
        use(game, true, 1, 64);
        assertTrue(TestGame.loggedContaining("[actionbar] Player: The door is unlocked."));
        assertFalse(locked(game, 0, 64) || locked(game, 1, 65));
        use(game, false, 0, 64);
        assertTrue(open(game, 0, 64));

        // Relocks before saving so the restart has a locked door to check.
        use(game, true, 0, 64);
        game.save();
        // A second game started from the same directory loads what save() wrote.
        Game again = Game.start(game.gameDir);
        assertTrue(DoorLockManager.isLocked(again.level, new BlockPos(1, 65, -3)));
        use(again, false, 0, 64);
        assertFalse(open(again, 0, 64));
    }

    @Test
    void aDoorSetTakesBothHalvesAndOnlyNeighboursFacingTheSameWay() {
        Game game = TestGame.fresh();
        door(game, 0, "north");
        door(game, 1, "east");
        door(game, -1, "north");
        // This lone half sits two columns from the set at -1, so it is not adjacent and stays out
        // of it.
        game.setBlock(new BlockPos(-3, 64, -3), "minecraft:oak_door[half=lower,facing=north]");
        use(game, true, 0, 65);
        assertTrue(locked(game, 0, 64) && locked(game, 0, 65) && locked(game, -1, 64) && locked(game, -1, 65));
        // The door at x 1 is adjacent but faces east, so it is not part of the north-facing set.
        assertFalse(locked(game, 1, 64) || locked(game, 1, 65));
        use(game, true, -3, 64); // a lone lower half
        assertTrue(locked(game, -3, 64));
        assertFalse(locked(game, -3, 65));
        assertEquals(0, HomeData.get(game.player).getDoorMemory()); // no home, no haunt bookkeeping
        // With a haunt level set, each lock use now counts toward door memory, haunt pressure and
        // the lock-use count.
        game.command("/someoneshome setlevel 1");
        // Sneak-using the east door's upper half locks that pair on its own.
        use(game, true, 1, 65);
        assertTrue(locked(game, 1, 64) && DoorLockManager.isLocked(game.level, new BlockPos(1, 65, -3)));
        use(game, true, 1, 64);
        HomeData data = HomeData.get(game.player);
        assertEquals(10, data.getDoorMemory()); // 7 for locking, 3 for unlocking
        assertEquals(4, data.getHauntPressure());
        assertEquals(2, data.getLockUseCount());
    }
}
