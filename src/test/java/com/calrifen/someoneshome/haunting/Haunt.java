/*
 * Helpers that let the tests drive a simulated Game. rule reaches private static rules of
 * HomeHauntManager by reflection, and data and edit read a player's HomeData and write changes
 * back with save. home, house and bed prepare a world around the origin at y 64, sleep advances
 * time through a bed use, and done reads advancement progress.
 */
package com.calrifen.someoneshome.haunting;

import java.lang.reflect.Method;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import standin.Game;

public final class Haunt {

    private Haunt() {
    }

    /** Calls a private static method of HomeHauntManager. */
    public static Object rule(String name, Object... args) throws ReflectiveOperationException {
        // Takes the first declared method whose name and parameter count match; parameter types
        // are not compared. The null receiver passed to invoke means only static methods can be
        // reached this way, and an exception thrown by the rule arrives wrapped in
        // InvocationTargetException.
        for (Method m : HomeHauntManager.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        // Reached when no declared method matches, including an existing name called with the
        // wrong number of arguments.
        throw new NoSuchMethodException(name);
    }

    public static HomeData data(Game game) {
        return HomeData.get(game.player);
    }

    /**
     * The change works on the object that data returns and reaches the player only through the
     * save call after it.
     */
    public static void edit(Game game, Consumer<HomeData> change) {
        HomeData data = data(game);
        change.accept(data);
        data.save(game.player);
    }

    /**
     * Forces a home at 0,64,0 in the overworld with one night slept and the given level and
     * pressure, so a test starts haunted without sleeping in a bed.
     */
    public static void home(Game game, int level, int pressure) {
        edit(game, d -> {
            d.setHome(new ResourceLocation("minecraft", "overworld"), new BlockPos(0, 64, 0));
            d.setNightsSlept(1);
            d.setHauntingLevel(level);
            d.setHauntPressure(pressure);
        });
    }

    public static void set(Game game, int x, int y, int z, String state) {
        game.setBlock(new BlockPos(x, y, z), state);
    }

    /**
     * A two-block bed along +x: foot at x, head at x + 1, both facing east.
     */
    public static void bed(Game game, int x, int y, int z) {
        set(game, x, y, z, "minecraft:red_bed[part=foot,facing=east]");
        set(game, x + 1, y, z, "minecraft:red_bed[part=head,facing=east]");
    }

    /** Plank walls at +-5, glass at x = +-5, a double door north, chest, barrel, crafting table, torches. */
    public static void house(Game game) {
        // Walks the 11 by 11 square from -5 to 5 for y 64 to 67 and places a block only on the
        // outer ring (|x| or |z| equal to 5) or on the roof layer at 67, leaving the inside open.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                for (int y = 64; y <= 67; y++) {
                    // Glass goes only at y 65 on the x = +-5 walls where z is -1, 0 or 1, giving
                    // each of those walls a three-block window; the corners never qualify because
                    // |z| must be at most 1.
                    boolean window = y == 65 && Math.abs(x) == 5 && Math.abs(z) <= 1;
                    if (y == 67 || Math.abs(x) == 5 || Math.abs(z) == 5) set(game, x, y, z, window ? "minecraft:glass" : "minecraft:oak_planks");
                }
            }
        }
        // Replaces the planks at x 0 and 1 on the z = -5 wall with lower and upper door halves,
        // giving the double door in the north wall.
        for (int x = 0; x <= 1; x++) {
            set(game, x, 64, -5, "minecraft:oak_door[half=lower,facing=north]");
            set(game, x, 65, -5, "minecraft:oak_door[half=upper,facing=north]");
        }
        set(game, -4, 64, -4, "minecraft:chest");
        set(game, -4, 64, 4, "minecraft:barrel");
        set(game, -3, 64, 4, "minecraft:crafting_table");
        set(game, -4, 64, 0, "minecraft:torch");
        set(game, 0, 64, 4, "minecraft:wall_torch[facing=north]");
    }

    /** Uses the bed on the next night (again while refused) and sleeps to the morning. */
    public static void sleep(Game game, int x, int z) {
        // Jumps to 13000 ticks into the next 24000-tick span: the value from m_46468_ is cut down
        // to whole spans, one span is added, then 13000, so 30000 gives (1 + 1) * 24000 + 13000 =
        // 61000.
        game.level.setDayTime((game.level.m_46468_() / 24000L + 1) * 24000L + 13000L);
        // Uses the bed block at y 64 up to 20 times, stopping as soon as m_5803_ returns true, so
        // refused uses get further tries.
        for (int i = 0; i < 20 && !game.player.m_5803_(); i++) game.useBlock(new BlockPos(x, 64, z), Direction.UP);
        game.tick(120);
    }

    public static boolean done(Game game, String id) {
        // Resolves the advancement someoneshome:<id> through the server's m_129889_ and m_136041_
        // and asks the progress from the player's m_8960_ whether it is done.
        return game.player.m_8960_().isDone(game.server.m_129889_().m_136041_(new ResourceLocation("someoneshome", id)));
    }
}
