/*
 * Triggers every haunt event id through the command, first on bare ground and then inside a small
 * furnished house. Each must either report that it could not run or leave a visible effect in the
 * log. Events listed in NEED_THE_HOUSE must fail on bare ground and must all succeed once the
 * house is built.
 */
package com.calrifen.someoneshome.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.HauntEventType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class TriggerEveryEventTest {
    /** Events that need something near the home: refused on bare ground, carried out in the furnished house. */
    private static final Set<String> NEED_THE_HOUSE = Set.of("window_tap", "chest_creak", "torch_flicker", "base_disturbance",
        "light_wave", "door_handle_rattle", "ceiling_crawl", "wall_scratch_marks", "breathing_window_fog", "painting_tilt",
        "item_frame_turn", "bell_toll", "clock_stops", "redstone_pulse", "tree_peek", "roof_standing", "chest_renamed",
        "door_left_open", "trapdoor_tapping", "pet_scare", "window_handprint", "locked_in", "ceiling_settle", "roof_rain_steps",
        "lore_note", "chest_gift", "compass_drift");
    /**
     * Log line prefixes counted as an event's effect; chat also counts, unless it is the
     * "Triggered" reply itself.
     */
    private static final List<String> EFFECT_TAGS = List.of("[sound]", "[particle]", "[block]", "[entity+]", "[effect]", "[actionbar]", "[packet]");

    /**
     * Builds a house around the home at 0 64 0: a plank roof over x and z −5..5 at y 67 and plank
     * walls from y 64 to 66 along the ±5 edges. It then adds fixtures and a stocked chest, two
     * item frames (one holding an item), a painting and a wolf. The player gets a compass, and the
     * world is set to rain and night.
     */
    private static void furnish(Game game) {
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                game.setBlock(TestGame.pos(x, 67, z), "minecraft:oak_planks");
                if (Math.abs(x) == 5 || Math.abs(z) == 5) {
                    for (int y = 64; y <= 66; y++) game.setBlock(TestGame.pos(x, y, z), "minecraft:oak_planks");
                }
            }
        }
        // Each entry is "x y z block", split on spaces; the block-state brackets contain no
        // spaces, so the fourth part is the whole block id.
        String[] blocks = {"0 64 -5 oak_door[half=lower,facing=north]", "0 65 -5 oak_door[half=upper,facing=north]",
            "-5 65 0 glass_pane", "2 65 5 glass", "3 64 3 chest[facing=north]", "-3 64 3 oak_sign", "2 64 -2 torch",
            "4 65 0 wall_torch[facing=west]", "-3 64 -2 red_bed[part=foot,facing=north]", "-3 64 -3 red_bed[part=head,facing=north]",
            "3 64 -3 bell", "-4 64 4 redstone_lamp", "1 64 4 oak_trapdoor[facing=north]", "9 64 2 oak_log", "9 65 2 oak_log"};
        for (String b : blocks) {
            String[] p = b.split(" ");
            game.setBlock(TestGame.pos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), "minecraft:" + p[3]);
        }
        // Five bread go into slot 0 of the chest at 3 64 3.
        game.putInSlot(TestGame.pos(3, 64, 3), 0, "minecraft:bread", 5);
        ((ItemFrame) game.summon("minecraft:item_frame", 4.9, 65.5, 2.5, null)).setItem(new ItemStack(Items.f_42524_));
        game.summon("minecraft:item_frame", 4.9, 65.5, -2.5, null);
        game.summon("minecraft:painting", -4.9, 65.5, -1.5, null);
        game.summon("minecraft:wolf", 1.5, 64, 1.5, null);
        game.give("minecraft:compass", 1);
        game.level.setRaining(true);
        game.level.setDayTime(18000);
    }

    @Test
    void everyEventIdReachesItsHandlerAndActsOrReportsItCouldNot() {
        Game game = TestGame.fresh();
        game.command("/someoneshome sethome");
        // Before the house exists, each of these must fail with the "Could not trigger" reply.
        for (String id : NEED_THE_HOUSE) {
            GameLog.clear();
            assertEquals(0, game.command("/someoneshome trigger " + id), id + " on bare ground");
            assertTrue(TestGame.loggedContaining("Could not trigger " + id + "."), id);
        }
        furnish(game);
        // Level 4 is set before the sweep, so every event runs at the same haunting level.
        game.command("/someoneshome setlevel 4");
        List<String> done = new ArrayList<>();
        for (String id : HauntEventType.ids()) {
            // Houseguests left by an earlier event are removed with m_146870_ before each trigger,
            // so one event's guest can't pass as the next one's effect.
            game.level.entities().stream().filter(e -> e instanceof HouseguestEntity).toList().forEach(e -> e.m_146870_());
            GameLog.clear();
            int result = game.command("/someoneshome trigger " + id);
            // Forty ticks let delayed effects show. At least one atmosphere packet also goes out
            // in that time, which is why those lines are excluded below.
            game.tick(40);
            // An "unexpected error" line fails the event even when the command reported success.
            assertFalse(TestGame.loggedContaining("unexpected error"), id + ": " + GameLog.lines());
            if (result == 1) {
                done.add(id);
                assertTrue(TestGame.loggedContaining("Triggered " + id + "."), id);
                // The atmosphere packet goes out every 40 ticks near the home whatever the event did.
                assertTrue(GameLog.lines().stream().filter(line -> !line.startsWith("[packet] ClientAtmospherePacket"))
                    .anyMatch(line -> EFFECT_TAGS.stream().anyMatch(line::startsWith)
                    || line.startsWith("[chat]") && !line.contains("Triggered " + id)), id + " printed no effects");
            } else {
                assertTrue(TestGame.loggedContaining("Could not trigger " + id + "."), id);
            }
        }
        // Every house-dependent event must have succeeded; the message lists any that didn't.
        assertTrue(done.containsAll(NEED_THE_HOUSE), "not carried out in the house: "
            + NEED_THE_HOUSE.stream().filter(id -> !done.contains(id)).toList());
        // Further ticks let effects still pending from the last triggers run before the test ends.
        game.tick(200);
    }
}
