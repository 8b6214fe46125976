// Stand-in for Minecraft's launcher entry point: starts the stand-in game (client and integrated server in one
// process, side CLIENT) with the mods on the class path, and plays it from player input lines read from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import standin.Game;
import standin.GameLog;

public final class Main {
    private static final String HELP = String.join("\n",
        "/<command>                         run a chat command as the player (op)",
        "suggest <partial command>          show tab completion",
        "setblock x y z <block[props]>      set a block, e.g. minecraft:oak_door[half=lower,facing=north]",
        "use x y z [face]                   right-click a block with the held item (face default up)",
        "useitem                            right-click the air with the held item",
        "give <item> [count] | tooltip      hold an item / show its tooltip",
        "slot x y z <slot> <item> [count]   put items into a container slot",
        "close                              close the open screen",
        "sneak on|off | sprint on|off",
        "tp x y z [yaw pitch] | look yaw pitch",
        "time <day time> | weather rain|clear",
        "summon <entity> x y z [name]       someoneshome:houseguest, wolf (tamed), item_frame, painting, player",
        "hurt <entity> [amount]             hit the nearest entity of that type",
        "die                                die and respawn",
        "tick [n]                           let n game ticks pass (default 1)",
        "print block x y z | entities | player | client",
        "save | quit                        save the world (quit also stops)");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Only a --gameDir given as the first two arguments is read, and anything else falls back
        // to the current folder; Minecraft's launcher accepts --gameDir among its other options in
        // any position.
        Path gameDir = Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : ".");
        Game game = Game.start(gameDir);
        GameLog.log("[game] world ready; type 'help' for the player's actions");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.stripLeading().startsWith("suggest ") ? line.stripLeading() : line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                run(game, line);
            } catch (RuntimeException e) {
                GameLog.log("[game] could not do that: " + e.getMessage());
            }
        }
        game.save();
    }

    static void run(Game game, String line) {
        if (line.startsWith("/")) {
            GameLog.log("[game] command result " + game.command(line));
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "help" -> System.out.println(HELP);
            case "suggest" -> GameLog.log("[suggest] " + game.suggest(line.substring("suggest ".length())));
            case "setblock" -> game.setBlock(pos(a, 1), a[4]);
            case "use" -> GameLog.log("[game] use " + game.useBlock(pos(a, 1), a.length > 4 ? Direction.valueOf(a[4].toUpperCase()) : Direction.UP));
            case "useitem" -> GameLog.log("[game] use item " + game.useItem());
            case "give" -> game.give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "tooltip" -> game.tooltip().forEach(t -> GameLog.log("[tooltip] " + t));
            case "slot" -> game.putInSlot(pos(a, 1), Integer.parseInt(a[4]), a[5], a.length > 6 ? Integer.parseInt(a[6]) : 1);
            case "close" -> game.player.m_6915_();
            case "sneak" -> game.player.setShiftKeyDown(a[1].equals("on"));
            case "sprint" -> game.player.setSprinting(a[1].equals("on"));
            case "tp" -> game.teleport(d(a[1]), d(a[2]), d(a[3]), a.length > 5 ? (float) d(a[4]) : game.player.m_146908_(),
                a.length > 5 ? (float) d(a[5]) : game.player.getXRot());
            case "look" -> game.teleport(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_(), (float) d(a[1]), (float) d(a[2]));
            case "time" -> game.level.setDayTime(Long.parseLong(a[1]));
            case "weather" -> game.level.setRaining(a[1].equals("rain"));
            case "summon" -> game.summon(a[1], d(a[2]), d(a[3]), d(a[4]), a.length > 5 ? a[5] : null);
            case "hurt" -> GameLog.log("[game] hurt " + game.hurtNearest(a[1], a.length > 2 ? Float.parseFloat(a[2]) : 4.0f));
            case "die" -> game.dieAndRespawn();
            case "tick" -> game.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "print" -> print(game, a);
            case "save" -> game.save();
            default -> GameLog.log("[game] unknown action '" + a[0] + "' (type 'help')");
        }
    }

    private static void print(Game game, String[] a) {
        switch (a[1]) {
            case "block" -> GameLog.log("[print] " + game.describeBlock(pos(a, 2)));
            case "entities" -> game.describeEntities().forEach(e -> GameLog.log("[print] " + e));
            case "player" -> GameLog.log("[print] " + game.describePlayer());
            case "client" -> GameLog.log("[print] " + game.describeClient());
            default -> GameLog.log("[game] print block x y z | entities | player | client");
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

}
