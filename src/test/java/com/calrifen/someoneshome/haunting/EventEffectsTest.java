/*
 * Checks what haunting events do to the world and to advancements, calling HomeHauntManager
 * directly instead of waiting for random events. Tests build a house, bed and home through Haunt
 * and trigger one HauntEventType at a time. They read the result back as block descriptions, log
 * lines, container contents or advancement state.
 */
package com.calrifen.someoneshome.haunting;

import static com.calrifen.someoneshome.haunting.HauntEventType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.door.DoorLockManager;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class EventEffectsTest {
    private static String block(Game game, int x, int y, int z) {
        // Keeps the block id and state and drops whatever follows the first space in the
        // description.
        return game.describeBlock(new BlockPos(x, y, z)).split(" ")[0];
    }

    @Test
    void advancementsAreGrantedWhereTheCodeGrantsThemRootFirst() {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.bed(game, 3, 64, 0);
        Haunt.home(game, 3, 0);
        game.level.setDayTime(13000);
        game.teleport(0.5, 64, 0.5, 90, 0);
        for (HauntEventType type : List.of(TORCH_FLICKER, WINDOW_TAP, CREEPY_SIGN, MINING_UNDER_BED, BASE_DISTURBANCE)) {
            // triggerEvent can decline, so each type is tried up to 10 times with 20 ticks between
            // tries, stopping at the first success.
            for (int i = 0; i < 10 && !HomeHauntManager.triggerEvent(type, game.player); i++) game.tick(20);
        }
        // root must be the first advancement logged, before any event's own.
        assertEquals("[advancement] someoneshome:root (Player)", TestGame.logged("[advancement]").get(0));
        assertTrue(HomeHauntManager.spawnHouseguestNear(game.player, Haunt.data(game), false, false));
        HouseguestEntity guest = (HouseguestEntity) game.level.entities().stream().filter(e -> e instanceof HouseguestEntity).findFirst().get();
        // Sneak-using the block at (0, 64, -5) locks a door there, giving the guest a locked door
        // to open.
        game.player.setShiftKeyDown(true);
        game.useBlock(new BlockPos(0, 64, -5), Direction.UP);
        // Puts the guest by that door, then retries the unlock once a tick for up to 100 ticks.
        guest.m_6034_(0.5, 64, -3.5);
        for (int i = 0; i < 100 && !DoorLockManager.tryHouseguestUnlockNear(guest, game.player); i++) game.tick();
        for (String id : List.of("root", "first_haunt", "torch_flicker", "window_tap", "creepy_sign", "mining_under_bed",
                "base_disturbed", "houseguest", "door_locked", "door_unlocked", "squeeze_attack")) {
            assertTrue(Haunt.done(game, id), id);
        }
        int granted = TestGame.logged("[advancement]").size();
        // An unknown id grants nothing, so the count of advancement lines is unchanged.
        ModAdvancements.award(game.player, "no_such_advancement");
        assertEquals(granted, TestGame.logged("[advancement]").size());
    }

    @Test
    void doorEventsStandAtTheDoorsLowerHalfEveryTime() {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.home(game, 3, 0);
        // Eight rounds, and both door events must succeed in every one.
        for (int i = 0; i < 8; i++) {
            assertTrue(HomeHauntManager.triggerEvent(DOOR_LISTENING, game.player), "door_listening, try " + i);
            assertTrue(HomeHauntManager.triggerEvent(DOORWAY_STARE, game.player), "doorway_stare, try " + i);
        }
    }

    @Test
    void creepySignsOutOfViewTurnTheirTextToThePlayer() {
        Game game = TestGame.fresh();
        Haunt.home(game, 3, 0);
        // Matches the block log line for a sign placed on air, capturing its x, its z and its
        // rotation; y is matched but not captured.
        Pattern placed = Pattern.compile("\\[block\\] (-?\\d+) -?\\d+ (-?\\d+) minecraft:air -> minecraft:oak_sign\\[rotation=(\\d+)]");
        // Runs the check with the player facing eight directions 45 degrees apart.
        for (int yaw = 0; yaw < 360; yaw += 45) {
            game.teleport(0.5, 64, 0.5, yaw, 0);
            GameLog.clear();
            assertTrue(HomeHauntManager.triggerEvent(CREEPY_SIGN, game.player));
            Matcher sign = TestGame.logged("[block]").stream().map(placed::matcher).filter(Matcher::find).findFirst().orElseThrow();
            // A sign's text faces the direction (-sin, cos) of its rotation times 22.5 degrees.
            double face = Math.toRadians(Integer.parseInt(sign.group(3)) * 22.5);
            // The player stands at x 0.5, z 0.5, so the negated block coordinates give roughly the
            // direction from the sign to the player.
            double toPlayerX = -Integer.parseInt(sign.group(1));
            double toPlayerZ = -Integer.parseInt(sign.group(2));
            // The facing's dot product with that direction must be at least 0.9 of its length,
            // which is within about 25.8 degrees. For example, rotation 0 faces (0, 1), so a sign
            // at z -5 gives 5 against a length of 5 and passes.
            assertTrue(-Math.sin(face) * toPlayerX + Math.cos(face) * toPlayerZ >= 0.9 * Math.hypot(toPlayerX, toPlayerZ), "yaw " + yaw + ": " + sign.group());
        }
    }

    @Test
    void loreNotesComeFromTheDataFileIntoAContainerSlot() throws Exception {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.home(game, 3, 0);
        // Slot 0 already holds sticks, so the note is looked for in slot 1.
        game.putInSlot(new BlockPos(-4, 64, 4), 0, "minecraft:stick", 5);
        Haunt.set(game, -4, 64, -4, "minecraft:air");
        assertTrue(HomeHauntManager.triggerEvent(LORE_NOTE, game.player));
        // The note's name must appear, in quotes, in the bundled notes.json.
        String notes = new String(getClass().getResourceAsStream("/data/someoneshome/lore/notes.json").readAllBytes());
        ItemStack note = ((Container) game.level.m_7702_(new BlockPos(-4, 64, 4))).m_8020_(1);
        assertEquals("minecraft:paper", note.getItem().toString());
        assertTrue(notes.contains("\"" + note.getHoverName().getString() + "\""), note.toString());
    }

    @Test
    void flickerAndLightWaveSwapTorchesAndPutBackOnlyWhatIsStillDark() {
        Game game = TestGame.fresh();
        Haunt.house(game);
        Haunt.home(game, 2, 0);
        assertTrue(HomeHauntManager.triggerEvent(TORCH_FLICKER, game.player));
        assertEquals("someoneshome:unlit_torch", block(game, -4, 64, 0));
        assertEquals("someoneshome:unlit_wall_torch[facing=north]", block(game, 0, 64, 4));
        game.tick(40);
        // After 40 ticks both torches are back in their original form and facing.
        assertEquals("minecraft:torch", block(game, -4, 64, 0));
        assertEquals("minecraft:wall_torch[facing=north]", block(game, 0, 64, 4));

        assertTrue(HomeHauntManager.triggerEvent(LIGHT_WAVE, game.player));
        game.tick(8);
        assertTrue(block(game, -4, 64, 0).startsWith("someoneshome:unlit") && block(game, 0, 64, 4).startsWith("someoneshome:unlit"));
        Haunt.set(game, -4, 64, 0, "minecraft:air"); // mined while dark
        // After 80 ticks the mined spot stays air while the other torch is restored, so only
        // blocks that are still dark are put back.
        game.tick(80);
        assertEquals("minecraft:air", block(game, -4, 64, 0));
        assertEquals("minecraft:wall_torch[facing=north]", block(game, 0, 64, 4));

        // Lit furnaces go at x 2 and 3; x 4 stays air but is darkened as well.
        for (int x = 2; x <= 4; x++) {
            if (x < 4) Haunt.set(game, x, 64, 2, "minecraft:furnace[lit=true]");
            HomeHauntManager.temporarilyDarkenLight(game.level, new BlockPos(x, 64, 2), 10);
        }
        Haunt.set(game, 3, 64, 2, "minecraft:smoker[lit=false]"); // replaced while dark
        // 11 ticks is past the 10-tick darkening.
        game.tick(11);
        assertEquals("minecraft:furnace[facing=north,lit=true]", block(game, 2, 64, 2));
        // The smoker placed while the spot was dark is left alone and not replaced by the old
        // furnace.
        assertEquals("minecraft:smoker[facing=north,lit=false]", block(game, 3, 64, 2));
        // Darkening air leaves air behind once the time is up.
        assertEquals("minecraft:air", block(game, 4, 64, 2));
    }
}
