package com.calrifen.someoneshome;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraft.core.BlockPos;
import standin.Game;
import standin.GameLog;

/**
 * Starts the stand-in game as its launcher does: the mod loads once per test run, and each test gets a fresh world
 * in the working directory with the player standing at 0 64 0.
 */
public final class TestGame {
    private static final List<Runnable> UNDO = new ArrayList<>();

    private TestGame() {
    }

    /** Sets a SomeonesHomeConfig value (by its field name) until restoreConfig(). */
    @SuppressWarnings("unchecked")
    public static <T> void config(String field, T value) throws ReflectiveOperationException {
        Field f = SomeonesHomeConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        ConfigValue<T> v = (ConfigValue<T>) f.get(null);
        T old = v.get();
        UNDO.add(() -> v.set(old));
        v.set(value);
    }

    public static void restoreConfig() {
        for (int i = UNDO.size() - 1; i >= 0; i--) UNDO.get(i).run();
        UNDO.clear();
    }

    public static Game fresh() {
        Path dir = Path.of("").toAbsolutePath();
        try {
            Game.deleteWorld(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Game game = Game.start(dir);
        GameLog.clear();
        return game;
    }

    /** The lines logged since the last clear that start with the tag, e.g. "[chat]". */
    public static List<String> logged(String tag) {
        return GameLog.lines().stream().filter(line -> line.startsWith(tag)).toList();
    }

    public static boolean loggedContaining(String text) {
        return GameLog.lines().stream().anyMatch(line -> line.contains(text));
    }

    public static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
