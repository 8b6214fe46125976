// Stand-in game's log: every line the stand-in Minecraft/Forge/GeckoLib host prints goes through here.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class GameLog {
    private static final List<String> LINES = new ArrayList<>();

    private GameLog() {
    }

    public static synchronized void log(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
