/*
 * Checks the haunting rules apart from the world. Bare HomeData objects go through the private
 * updateHauntMemory and nextChainEvent by reflection to show how event chains start, advance, end
 * and get dropped. HauntTuning.pickEvent is sampled 2000 times per case against weights read from
 * a JSON file that a second class loader supplies.
 */
package com.calrifen.someoneshome.haunting;

import static com.calrifen.someoneshome.haunting.HauntEventType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class HauntRulesTest {
    /**
     * Builds HomeData with the given pressure and, when id is not null, an active chain at that
     * step with 1 as its last argument; a null id leaves no chain.
     */
    private static HomeData chain(String id, int step, int pressure) {
        HomeData data = new HomeData();
        data.setHauntPressure(pressure);
        if (id != null) data.setActiveChain(id, step, 1L);
        return data;
    }

    /**
     * Feeds one event at time 50 into the memory update, then reports the chain as id:step, or
     * none when no chain is active.
     */
    private static String after(HomeData data, HauntEventType type) throws Exception {
        Haunt.rule("updateHauntMemory", data, type, 50L);
        return data.hasActiveChain() ? data.getActiveChain() + ":" + data.getActiveChainStep() : "none";
    }

    @Test
    void chainsAdvanceFinishAndStartFollowUps() throws Exception {
        // A matching event moves glass from step 0 to 1 and raises pressure from 10 to 12.
        HomeData data = chain("glass", 0, 10);
        assertEquals("glass:1", after(data, WINDOW_TAP));
        assertEquals(12, data.getHauntPressure());
        // bed at step 3 is finished by UNDER_BED_CHECK, so the chain is cleared.
        HomeData last = chain("bed", 3, 10);
        assertEquals("none", after(last, UNDER_BED_CHECK));
        assertEquals(20, last.getHauntPressure()); // 6 for the event, 4 for finishing
        // With no chain, the event picks the start. MIRROR_STARE enters glass at step 4 rather
        // than 0, and fog enters at 0. A window tap replaces an unrelated door chain with glass:1,
        // an under-bed check starts nothing, and THE_HOUSE_LEARNS starts house at 1.
        assertEquals("glass:4", after(chain(null, 0, 0), MIRROR_STARE));
        assertEquals("glass:0", after(chain(null, 0, 0), BREATHING_WINDOW_FOG));
        assertEquals("glass:1", after(chain("door", 0, 0), WINDOW_TAP));
        assertEquals("none", after(chain(null, 0, 0), UNDER_BED_CHECK));
        assertEquals("house:1", after(chain(null, 0, 0), THE_HOUSE_LEARNS));
        // KNOCK starts house only with enough pressure: 75 does and 40 does not.
        assertEquals("house:0", after(chain(null, 0, 75), KNOCK));
        assertEquals("none", after(chain(null, 0, 40), KNOCK));

        // At level 3, glass at step 1 proposes WINDOW_HANDPRINT as its next event.
        assertEquals(Optional.of(WINDOW_HANDPRINT), Haunt.rule("nextChainEvent", chain("glass", 1, 0), 3));
        // A chain the level cannot reach, or an id with no chain behind it, yields no event and is
        // also cleared from the data.
        for (HomeData stale : List.of(chain("bed", 2, 0), chain("attic", 0, 0))) { // level too low, unknown chain
            assertEquals(Optional.empty(), Haunt.rule("nextChainEvent", stale, 2));
            assertFalse(stale.hasActiveChain());
        }
    }

    /**
     * Counts how many of 2000 draws from the given pickEvent, sharing one random, print as wanted.
     * Comparing by toString works across class loaders, where the enum constants are different
     * objects.
     */
    private static int count(Method pick, List<?> events, String wanted, RandomSource random) throws Exception {
        int n = 0;
        for (int i = 0; i < 2000; i++) if (pick.invoke(null, events, random).toString().equals(wanted)) n++;
        return n;
    }

    @Test
    void pickEventFollowsTheWeightsAndFallsBackToUniformWhenAllAreZero() throws Exception {
        // A fixed seed keeps the draws repeatable; with an empty list, pickEvent falls back to
        // FOOTSTEPS.
        RandomSource random = RandomSource.create(7L);
        assertEquals(FOOTSTEPS, HauntTuning.pickEvent(List.of(), random));

        // The mod's classes loaded again beside other tuning data: knock 3, footsteps 0, window_tap -2.
        Path dir = Files.createTempDirectory("tuning");
        Path json = Files.createDirectories(dir.resolve("data/someoneshome/haunt_tuning")).resolve("event_weights.json");
        Files.writeString(json, "{\"knock\":3.0,\"footsteps\":0,\"window_tap\":-2}");
        // Location of the compiled mod classes, given to the second loader after the temp
        // directory.
        URL mod = HauntTuning.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), mod}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Classes under com.calrifen. are defined again by this loader instead of asking
                // the parent first, so this copy of HauntTuning is separate from the one the test
                // already loaded. All other classes, RandomSource and List among them, come from
                // the parent so the reflective call can take this test's objects. A com.calrifen.
                // class missing from both URLs throws ClassNotFoundException, with no parent
                // fallback.
                if (!name.startsWith("com.calrifen.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }

            @Override
            public URL getResource(String name) {
                // Own URLs are searched first, so the temp JSON shadows any event_weights.json the
                // parent could see.
                URL own = findResource(name);
                return own != null ? own : super.getResource(name);
            }
        }) {
            // The constants must come from the reloaded HauntEventType; those imported here belong
            // to the parent's copy and are a different type to this pickEvent.
            Method other = loader.loadClass(HauntTuning.class.getName()).getMethod("pickEvent", List.class, RandomSource.class);
            Class<?> types = loader.loadClass(HauntEventType.class.getName());
            Object knock = types.getField("KNOCK").get(null);
            Object footsteps = types.getField("FOOTSTEPS").get(null);
            Object creak = types.getField("CHEST_CREAK").get(null);
            // knock weighs 3 and footsteps 0, and CHEST_CREAK, which the JSON leaves out, is
            // listed twice. With creak counting 1 per entry the total is 3 + 0 + 1 + 1 = 5, so
            // about 2000 * 3 / 5 = 1200 knocks.
            int knocks = count(other, List.of(knock, footsteps, creak, creak), "KNOCK", random);
            assertTrue(knocks > 1100 && knocks < 1300, "knock weighs 3 of 5 (a duplicate is one more ticket): " + knocks);
            // footsteps 0 and window_tap -2 have no positive weight, so the pick is uniform: about
            // 1000 of 2000.
            int taps = count(other, List.of(footsteps, types.getField("WINDOW_TAP").get(null)), "WINDOW_TAP", random);
            assertTrue(taps > 850 && taps < 1150, "all zero: uniform " + taps);
        }
    }
}
