/*
 * Drives HouseguestEntity inside a running Game and checks its behaviour from outside. Covered are
 * stalking, keeping its distance, freezing when watched, attacking, vanishing, squeezing through
 * doors, apparition modes, saving and animation choice. Most tests start at night through night(),
 * with or without a home set by command. They then advance the world with tick and read positions,
 * saved tags and the GameLog. edit saves, changes and reloads the entity's whole tag, which lets
 * tests reach states without waiting for them.
 */
package com.calrifen.someoneshome.entity;

import static com.calrifen.someoneshome.TestGame.loggedContaining;
import static com.calrifen.someoneshome.TestGame.pos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrifen.someoneshome.TestGame;
import com.calrifen.someoneshome.client.renderer.HouseguestRenderer;
import com.calrifen.someoneshome.door.DoorLockManager;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.registry.ModEntities;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.GameLog;

class HouseguestTest {
    /**
     * Entity type id used for summoning and for hurtNearest lookups.
     */
    private static final String HG = "someoneshome:houseguest";

    private static HouseguestEntity guest(Game g) {
        // Returns the first houseguest that passes m_6084_, or null; tests that spawn through the
        // command expect only one.
        return g.level.entities().stream().filter(e -> e instanceof HouseguestEntity && e.m_6084_())
            .map(e -> (HouseguestEntity) e).findFirst().orElse(null);
    }

    private static HouseguestEntity summon(Game g, double x, double z) {
        // Always summons at y 64, the height the player stands at in these tests; callers move it
        // with m_7678_ when they need another spot.
        return (HouseguestEntity) g.summon(HG, x, 64, z, null);
    }

    private static boolean tickUntil(Game g, int max, BooleanSupplier done) {
        // Stops as soon as done holds, so false comes back only when max ticks pass without it.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) g.tick();
        return done.getAsBoolean();
    }

    private static double dist(Entity a, Entity b) {
        return Math.sqrt(a.m_20280_(b));
    }

    private static void near(double x, double y, double z, Vec3 at) {
        // 0.05 allows for rounding while staying far below the one-block steps the squeeze test
        // checks.
        assertTrue(Math.sqrt(at.m_82546_(new Vec3(x, y, z)).m_82556_()) < 0.05, "at " + at);
    }

    /** Turns the player to look straight at the entity. */
    private static void lookAt(Game g, Entity e) {
        Vec3 d = e.m_20182_().m_82546_(g.player.m_20182_());
        // The yaw is atan2(-dx, dz) in degrees, so an entity straight along +z gives 0 and one
        // along -z gives 180; the player is also put at y 64 with pitch 0.
        g.teleport(g.player.m_20185_(), 64, g.player.m_20189_(), (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)), 0);
    }

    private static Game night(boolean home) {
        Game g = TestGame.fresh();
        // A home is set only on request, because stalking range and some spawns depend on it.
        if (home) g.command("/someoneshome sethome");
        // Set to 18000 for night; the despawn test later sets 1000 to bring day.
        g.level.setDayTime(18000);
        return g;
    }

    private static String animation(Game g, HouseguestEntity h) {
        // A frame is drawn first so the controller has been updated for the entity's current
        // flags.
        g.frame();
        var c = h.getAnimatableInstanceCache().getManagerForId(h.getId()).getAnimationControllers().get("houseguest_controller");
        // Strips the shared prefix so tests compare short names such as idle or stalk.
        return c.getCurrentRawAnimation().getAnimationStages().get(0).animationName().replace("animation.houseguest.", "");
    }

    private static void edit(HouseguestEntity h, Consumer<CompoundTag> change) {
        // A full round trip through the saved tag lets tests set private state by tag key.
        CompoundTag tag = h.saveWithoutId(new CompoundTag());
        change.accept(tag);
        h.load(tag);
    }

    @Test
    void commandSpawnStalksClosesInFreezesWhenWatchedThenWhispersAndVanishes() {
        Game g = night(true);
        // The command returns 1 when it spawns, and the guest targets the player right away.
        assertEquals(1, g.command("/someoneshome spawnhouseguest"));
        HouseguestEntity h = guest(g);
        assertEquals(g.player, h.m_5448_());
        // Moved out to z -25.5 so it starts beyond the 20-block bound checked below and has to
        // close in.
        h.m_7678_(0.5, 64, -25.5, 0, 0);
        g.tick(100);
        assertTrue(h.isStalking());
        assertTrue(dist(h, g.player) < 20 && dist(h, g.player) > 8, "closes in, keeps its distance: " + dist(h, g.player));
        lookAt(g, h);
        // The log is cleared so that only sounds made after the player looks at it count.
        GameLog.clear();
        // Five ticks let it react to being watched before the frozen position is taken; it must
        // then stay put for 40 more ticks.
        g.tick(5);
        Vec3 frozen = h.m_20182_();
        g.tick(40);
        near(frozen.f_82479_, frozen.f_82480_, frozen.f_82481_, h.m_20182_());
        // Up to 1500 ticks for it to breathe, whisper and remove itself.
        assertTrue(tickUntil(g, 1500, h::isRemoved));
        assertTrue(loggedContaining("someoneshome:houseguest_breath") && loggedContaining("someoneshome:whisper"), GameLog.lines().toString());
    }

    @Test
    void targetGoalFindsThePlayerAndItBacksOffWhenTooCloseFromAPetAndFromLight() {
        Game g = night(false);
        // Spawned without a target; the target goal has to find the player within 60 ticks.
        HouseguestEntity near = summon(g, 0.5, -5.5);
        assertNull(near.m_5448_());
        g.tick(60);
        assertEquals(g.player, near.m_5448_());
        // It started inside the 8-block limit, so passing means it moved away.
        assertTrue(dist(near, g.player) > 8, "backs off inside 8");
        near.m_146870_();
        // Spawned just past 8, so it should hold between 8 and 10.
        HouseguestEntity h = summon(g, 0.5, -9.5);
        g.tick(40);
        assertTrue(dist(h, g.player) < 10.5, "stays between 8 and 10");
        // A wolf beside the player should push the keep-away distance out to 12.
        Entity wolf = g.summon("minecraft:wolf", 0.5, 64, -2, null);
        g.tick(40);
        assertTrue(dist(h, g.player) > 11, "backs off inside 12 with a pet near");
        h.m_146870_();
        wolf.m_146870_();
        // A torch by the next spawn spot; within 60 ticks the guest must reach a block where
        // m_46803_ gives below 14.
        g.setBlock(pos(6, 64, -6), "minecraft:torch");
        HouseguestEntity lit = summon(g, 6.5, -5.5);
        g.tick(60);
        assertTrue(g.level.m_46803_(lit.m_20183_()) < 14, "moves off the lit spot");
    }

    @Test
    void levelFiveSpawnAttacksCountsTheAttackAndLungesWithTheJumpscarePulse() {
        Game g = night(true);
        // At level 5 the spawn command makes the guest aggressive.
        g.command("/someoneshome setlevel 5");
        g.command("/someoneshome spawnhouseguest");
        HouseguestEntity h = guest(g);
        assertTrue(h.isAggressiveMode());
        h.m_7678_(0.5, 64, -8.5, 0, 0);
        assertTrue(tickUntil(g, 200, () -> HomeData.get(g.player).getAttackCount() == 1));
        // One hit of 6.0 takes the player from 20 down to 14.
        assertEquals(14.0f, g.player.getHealth());
        assertTrue(loggedContaining("[hurt] Player took 6.0 from mob by someoneshome:houseguest"));
        boolean[] jumpscare = {false};
        assertTrue(tickUntil(g, 2000, () -> {
            // Health is topped up whenever it falls below 10, so repeated strikes cannot kill the
            // player before the lunge.
            if (g.player.getHealth() < 10) g.player.setHealth(20);
            // The jumpscare image shows only while it is drawn, so every tick is checked and a hit
            // is kept in a one-element array the lambda can set.
            jumpscare[0] |= g.guiDrawn.stream().anyMatch(s -> s.contains("houseguest.png"));
            return h.isRemoved();
        }), "an attack sometimes ends in a lunge and vanish");
        assertTrue(loggedContaining("[packet] ClientScarePulsePacket to Player") && jumpscare[0], "type-99 pulse drawn");
    }

    @Test
    void wantsToAttackWhenAggressiveOrAfterStayingCloseButNeverAsShadowOrVanishing() {
        Game g = night(false);
        // Clears two blocks so the guest can stand in a hole at y 62 within 4 blocks of the
        // player. The player faces away from it, since yaw 180 looks toward -z. Nothing else is
        // set, so the attack comes from staying close.
        g.setBlock(pos(0, 63, 3), "minecraft:air");
        g.setBlock(pos(0, 62, 3), "minecraft:air");
        HouseguestEntity h = (HouseguestEntity) g.summon(HG, 0.5, 62, 3.5, null);
        g.teleport(0.5, 64, 0.5, 180, 0);
        assertTrue(tickUntil(g, 200, () -> HomeData.get(g.player).getAttackCount() == 1), "attacks after staying within 4 blocks");
        assertFalse(h.isAggressiveMode());
        HouseguestEntity t = summon(g, 10.5, 10.5);
        // The close-pressure threshold lies between 80 and 81 ticks: 80 is not enough, 81 is.
        edit(t, tag -> tag.m_128405_("ClosePressureTicks", 80));
        assertFalse(t.wantsToAttack(g.player));
        edit(t, tag -> tag.m_128405_("ClosePressureTicks", 81));
        assertTrue(t.wantsToAttack(g.player));
        t.setAggressiveMode(true);
        // Aggressive mode wants to attack even with no close pressure, but shadow mode then
        // overrides it.
        edit(t, tag -> tag.m_128405_("ClosePressureTicks", 0));
        assertTrue(t.wantsToAttack(g.player));
        edit(t, tag -> tag.m_128379_("ShadowMode", true));
        assertFalse(t.wantsToAttack(g.player));
        HouseguestEntity v = summon(g, -10.5, 10.5);
        v.setAggressiveMode(true);
        // Vanishing also overrides aggressive mode.
        v.startVanish();
        assertFalse(v.wantsToAttack(g.player));
    }

    @Test
    void damageFromBeyondEighteenBlocksIsRefusedCountsAnEscapeAndVanishes() {
        Game g = night(true);
        // Placed just past the limit the test name gives. The guest at 18.5 below sits on the edge
        // and is accepted, so the edge counts as in range.
        HouseguestEntity far = summon(g, 0.5, 18.51);
        assertFalse(g.hurtNearest(HG, 4));
        assertEquals(40.0f, far.getHealth());
        assertEquals(1, HomeData.get(g.player).getEscapeCount());
        assertTrue(far.isVanishing());
        // 16 ticks is enough for a started vanish to finish and remove the entity, the same wait
        // used in other tests.
        g.tick(16);
        assertTrue(far.isRemoved());
        HouseguestEntity edge = summon(g, 0.5, 18.5);
        assertTrue(g.hurtNearest(HG, 4));
        assertEquals(36.0f, edge.getHealth());
        // An accepted hit does not add another escape.
        assertEquals(1, HomeData.get(g.player).getEscapeCount());
    }

    @Test
    void vanishesWhenDayComesOnlyWithDespawnAtDay() throws Exception {
        Game g = night(false);
        HouseguestEntity h = summon(g, 0.5, -12.5);
        g.tick(5);
        // Moving the clock to 1000 makes it day, and a single tick starts the vanish.
        g.level.setDayTime(1000);
        g.tick();
        assertTrue(h.isVanishing());
        g.tick(16);
        assertTrue(h.isRemoved());
        // Turns day despawn off for the rest of the test, and the finally block restores it even
        // if an assertion fails.
        TestGame.config("HOUSEGUEST_DESPAWN_AT_DAY", false);
        try {
            HouseguestEntity stays = summon(g, 0.5, -12.5);
            g.tick(20);
            assertFalse(stays.isVanishing() || stays.isRemoved());
        } finally {
            TestGame.restoreConfig();
        }
    }

    @Test
    void unlocksANearbyLockedDoorSqueezesThroughOnItsTimingAndStrikes() {
        Game g = night(false);
        // A two-high cobblestone wall along z -2 from x -5 to 5, with a gap at x 0 for the door.
        // The guest at z -6.5 can only reach the player at z 2.0 through that door.
        for (int x = -5; x <= 5; x++) {
            if (x == 0) continue;
            g.setBlock(pos(x, 64, -2), "minecraft:cobblestone");
            g.setBlock(pos(x, 65, -2), "minecraft:cobblestone");
        }
        g.setBlock(pos(0, 64, -2), "minecraft:oak_door[half=lower,facing=north]");
        g.setBlock(pos(0, 65, -2), "minecraft:oak_door[half=upper,facing=north]");
        // Locks the door by sneak-using it, as in DoorLockTest.
        g.player.setShiftKeyDown(true);
        g.useBlock(pos(0, 64, -2), Direction.NORTH);
        g.player.setShiftKeyDown(false);
        assertTrue(DoorLockManager.isLocked(g.level, pos(0, 64, -2)));
        g.teleport(0.5, 64, 2.0, 0, 0);
        HouseguestEntity h = summon(g, 0.5, -6.5);
        h.setAggressiveMode(true);
        h.m_6710_(g.player);
        // Waits for the squeeze, which should also unlock and open the door and grant both
        // advancements.
        assertTrue(tickUntil(g, 2000, h::isSqueezing));
        assertFalse(DoorLockManager.isLocked(g.level, pos(0, 64, -2)));
        assertTrue(g.level.m_8055_(pos(0, 64, -2)).toString().contains("open=true"));
        assertTrue(loggedContaining("[advancement] someoneshome:door_unlocked") && loggedContaining("[advancement] someoneshome:squeeze_attack"));
        // Timing is pinned tick by tick. The guest holds at z -1.5 for 20 ticks and moves to -0.5
        // on the 21st. The strike lands 18 ticks later, when the squeeze ends.
        near(0.5, 64, -1.5, h.m_20182_());
        g.tick(19);
        near(0.5, 64, -1.5, h.m_20182_());
        g.tick();
        near(0.5, 64, -0.5, h.m_20182_());
        g.tick(17);
        assertEquals(0, HomeData.get(g.player).getAttackCount());
        g.tick();
        assertFalse(h.isSqueezing());
        assertEquals(1, HomeData.get(g.player).getAttackCount(), "strikes within 3 blocks when the squeeze ends");
    }

    @Test
    void eventApparitionActsOutItsModeAndVanishesWhenItsLifetimeEnds() {
        Game g = night(true);
        g.command("/someoneshome setlevel 3");
        // At level 3 this event should spawn the guest as a shadow apparition in listen mode.
        g.command("/someoneshome trigger breathing_behind");
        HouseguestEntity h = guest(g);
        assertTrue(h.isShadowMode());
        assertEquals(HouseguestEntity.ACTION_LISTEN, h.getActionMode());
        double start = dist(h, g.player);
        g.tick(44);
        // 44 ticks contain two 17-tick steps of 0.055, so the distance falls by exactly 0.11,
        // checked to 1e-6; the lifetime runs out on the 45th tick.
        assertEquals(start - 0.11, dist(h, g.player), 1e-6, "listen creeps 0.055 every 17 ticks");
        assertFalse(h.isVanishing());
        g.tick();
        assertTrue(h.isVanishing());
        g.tick(16);
        assertTrue(h.isRemoved());
    }

    @Test
    void eachApparitionModeMovesAsItSays() {
        Game g = night(false);
        // Floating out of reach of any standable spot, so no random stroll step mixes in.
        int[] modes = {1, 2, 3, 4, 5, 6, 7, -1, 0};
        // Each row is the allowed minimum and maximum distance moved toward the player's spot in
        // 62 ticks, matched to modes by index. -1 is the window tap and 0 plain shadow mode.
        double[][] toward = {{0.165, 0.165}, {0, 0}, {0, 0}, {0.165, 0.165}, {1.26, 1.26}, {1.04, 1.04}, {0, 0.16}, {-0.15, 0.27}, {0, 0}};
        HouseguestEntity[] hs = new HouseguestEntity[modes.length];
        for (int i = 0; i < modes.length; i++) {
            // Guests stand 8 blocks apart, at x = 8(i - 4) + 0.5, so index 4 is at x 0.5.
            hs[i] = summon(g, 8 * (i - 4) + 0.5, -8.5);
            // The yaw uses lookAt's formula for the offset (-8(i - 4), 9), so each guest faces the
            // point x 0.5, z 0.5.
            hs[i].m_7678_(8 * (i - 4) + 0.5, 80, -8.5, (float) Math.toDegrees(Math.atan2(8 * (i - 4), 9)), 0);
            hs[i].m_6710_(g.player);
            if (modes[i] > 0) hs[i].setActionMode(modes[i], 200);
            else if (modes[i] < 0) hs[i].setWindowTapMode(200);
            else hs[i].setShadowMode(true);
            // A lifetime of 200 outlasts the 62 ticks measured, so none of them vanishes during
            // the test.
            hs[i].setShadowLifetime(200);
        }
        Vec3[] starts = new Vec3[modes.length];
        for (int i = 0; i < modes.length; i++) starts[i] = hs[i].m_20182_();
        g.tick(62);
        for (int i = 0; i < modes.length; i++) {
            Vec3 moved = hs[i].m_20182_().m_82546_(starts[i]);
            // Direction from the start toward x 0.5, z 0.5, the same offset the yaw was built
            // from.
            Vec3 dir = new Vec3(-8 * (i - 4), 0, 9).m_82541_();
            // The distance moved toward that point; for example, mode 5 must land within 1e-3 of
            // 1.26.
            double along = moved.m_82526_(dir);
            String what = "mode " + modes[i] + " moved " + moved;
            assertTrue(along > toward[i][0] - 1e-3 && along < toward[i][1] + 1e-3, what);
            // The part of the motion not along dir, measured through m_82556_. Only modes 2 and 3
            // may have any, and mode 7 is not checked.
            double sideways = moved.m_82546_(dir.m_82490_(along)).m_82556_();
            if (modes[i] != 7) assertEquals(modes[i] == 2 || modes[i] == 3, sideways > 1e-9, what);
            // No mode may change the height from 80.
            assertEquals(80.0, hs[i].m_20186_(), what);
        }
        // hs[7] is the window tapper, whose range allows movement either way, so this only checks
        // that it moved at all.
        assertNotEquals(Vec3.f_82478_, hs[7].m_20182_().m_82546_(starts[7]), "the tap twitches");
    }

    @Test
    void savedTagsComeBackTheSameAfterARestart() {
        Game g = night(true);
        HouseguestEntity squeezer = summon(g, 0.5, -6.5);
        squeezer.setHome(new ResourceLocation("minecraft:overworld"), pos(3, 64, 4));
        // The door is at x 2, not at the guest's x, so SqueezeDoorX = 2 shows the tag holds the
        // door.
        squeezer.startDoorSqueeze(pos(2, 64, -3), g.player);
        HouseguestEntity shadow = summon(g, -6.5, -6.5);
        shadow.setActionMode(HouseguestEntity.ACTION_REACH, 77);
        // A non-zero close pressure, so that field is compared as well.
        edit(shadow, tag -> tag.m_128405_("ClosePressureTicks", 33));
        HouseguestEntity tapper = summon(g, 6.5, -6.5);
        tapper.setWindowTapMode(50);
        tapper.startVanish();
        // Tags are taken before the save so they can be compared field by field after the restart.
        CompoundTag[] before = {squeezer.saveWithoutId(new CompoundTag()), shadow.saveWithoutId(new CompoundTag()), tapper.saveWithoutId(new CompoundTag())};
        assertEquals(2, before[0].m_128451_("SqueezeDoorX"));
        g.save();
        // Restarts from the working directory; found counts tag matches and must reach 3.
        Game again = Game.start(Path.of("").toAbsolutePath());
        int found = 0;
        for (Entity e : again.level.entities()) {
            if (!(e instanceof HouseguestEntity)) continue;
            CompoundTag now = e.saveWithoutId(new CompoundTag());
            for (CompoundTag b : before) if (b.equals(now)) found++;
        }
        assertEquals(3, found);
    }

    @Test
    void animationFollowsTheStatePriorityAndTheRendererFindsEveryFile() {
        Game g = night(false);
        var renderer = g.rendererFor(ModEntities.HOUSEGUEST.get());
        assertTrue(renderer instanceof HouseguestRenderer);
        // 0.45 is the shadow radius the renderer is expected to use.
        assertEquals(0.45f, renderer.getShadowRadius());
        HouseguestEntity h = summon(g, 0.5, -10.5);
        // Keys are listed by priority. All are set, then one is cleared per step, so each expected
        // name belongs to the highest flag still set; with none left the result is idle.
        String[] keys = {"Vanishing", "Squeezing", "ActionMode", "Tapping", "ShadowMode", "Stalking"};
        edit(h, tag -> {
            for (String k : keys) tag.m_128379_(k, true);
        });
        String[] expected = {"vanish", "squeeze", "handprint", "tap", "peek", "stalk", "idle"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(expected[i], animation(g, h), "with " + keys[i] + " on top");
            String k = keys[i];
            edit(h, tag -> tag.m_128379_(k, false));
        }
        assertEquals("idle", animation(g, h));
        String[] modes = {"handprint", "scratch", "door_rattle", "listen", "crawl", "reach", "reflection"};
        // ActionMode values 1 to 7 each pick their own animation, even with the lower-ranked
        // Tapping and Stalking set.
        for (int m = 1; m <= 7; m++) {
            int mode = m;
            edit(h, tag -> {
                tag.m_128405_("ActionMode", mode);
                tag.m_128379_("Tapping", true);
                tag.m_128379_("Stalking", true);
            });
            assertEquals(modes[m - 1], animation(g, h));
        }
        edit(h, tag -> {
            tag.m_128405_("ActionMode", 0);
            tag.m_128379_("Tapping", false);
            tag.m_128379_("Stalking", false);
        });
        // With every flag cleared, m_6034_ moving x from 0.5 to 0.7 gives walk, and m_7327_ on the
        // player then gives attack.
        h.m_6034_(0.7, 64, -10.5);
        assertEquals("walk", animation(g, h));
        h.m_7327_(g.player);
        assertEquals("attack", animation(g, h));
        // No lookup in this test may have logged a missing animation.
        assertFalse(loggedContaining("ERROR missing animation"), GameLog.lines().toString());
    }

    @Test
    void spawnEggUsedOnABlockSpawnsOneThere() {
        Game g = TestGame.fresh();
        g.give("someoneshome:houseguest_spawn_egg", 1);
        // Using the egg on the top face of the block at y 63 puts the guest at the centre of the
        // block above.
        assertTrue(g.useBlock(pos(3, 63, 3), Direction.UP).consumesAction());
        HouseguestEntity h = guest(g);
        assertEquals(new Vec3(3.5, 64, 3.5), h.m_20182_());
        assertEquals(1, g.level.entities().stream().filter(e -> e instanceof HouseguestEntity).count());
    }

    @Test
    void keepsStalkingOnlyWithinTheHomeRadiusPlusSixteenSquared() {
        Game g = night(false);
        HouseguestEntity h = summon(g, 0.5, -12.5);
        // Without a home, stalking continues even 500 blocks away.
        g.teleport(500.5, 64, 0.5, 0, 0);
        assertTrue(h.shouldKeepStalking(g.player), "no home: follows anywhere");
        // With the home at x 0, z 0, the player at 65.5 is still in range and at 66.5 is not.
        h.setHome(new ResourceLocation("minecraft:overworld"), pos(0, 64, 0));
        g.teleport(65.5, 64, 0.5, 0, 0);
        assertTrue(h.shouldKeepStalking(g.player));
        g.teleport(66.5, 64, 0.5, 0, 0);
        assertFalse(h.shouldKeepStalking(g.player));
        h.m_6710_(g.player);
        g.tick();
        // A targeted guest whose player is out of range starts vanishing on the next tick.
        assertTrue(h.isVanishing(), "vanishes once the target is out of range");
        HouseguestEntity s = summon(g, 60.5, 0.5);
        // s has no home, which alone would allow stalking anywhere, so the false below comes from
        // shadow mode.
        s.setShadowMode(true);
        assertFalse(s.shouldKeepStalking(g.player));
    }
}
