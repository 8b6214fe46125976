/*
 * Registers the permission-gated /someoneshome command tree with Brigadier and maps each
 * subcommand to a private handler, most of which read or edit the calling player's HomeData.
 * Editing handlers fetch the data, change it and call save before replying, and several first
 * create a home at the player's position so the edit has a home to attach to. The triggerat,
 * replaylast and replayrecent handlers all end by delegating to trigger, which asks
 * HomeHauntManager to run the event. The format helpers build text shared by audit, gethome and
 * the replay errors, and handlers return 1 on success and 0 on a reported failure.
 */
package com.calrifen.someoneshome.command;

import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.haunting.HauntEventType;
import com.calrifen.someoneshome.haunting.HauntTuning;
import com.calrifen.someoneshome.haunting.HomeData;
import com.calrifen.someoneshome.haunting.HomeHauntManager;
import com.calrifen.someoneshome.network.ModNetwork;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class SomeonesHomeCommands {

    /**
     * Suggestion list for setpreset only; whether a name is accepted is decided by
     * SomeonesHomeConfig.applyPreset, so this array and the error text in setPreset need to stay
     * in step with it.
     */
    private static final String[] PRESETS = {"slow_burn", "streamer", "multiplayer", "hardcore", "custom"};

    private SomeonesHomeCommands() {
    }

    /**
     * Builds the whole tree in one call; because requires sits on the root literal, every
     * subcommand inherits the permission check. Numeric arguments carry bounds (level 0 to 5,
     * pressure and intensity 0 to 100, replay index 1 to 10, pulse type 0 to 3, duration 1 to 200,
     * strength 0.0 to 2.0), so Brigadier rejects out-of-range input before any handler runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // tuning has an executes on its bare literal that passes null, which is how tuning() tells
        // the help form from the event form. triggerat has executes only on its innermost
        // argument, so the event, all three coordinates and the intensity must all be given. Event
        // suggestions from HauntEventType.ids() are only hints: any typed word still reaches the
        // handler, which rejects unknown ones through byId.
        dispatcher.register(Commands.m_82127_("someoneshome")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("sethome").executes(ctx -> setHome(ctx.getSource())))
                .then(Commands.m_82127_("clearhome").executes(ctx -> clearHome(ctx.getSource())))
                .then(Commands.m_82127_("gethome").executes(ctx -> getHome(ctx.getSource())))
                .then(Commands.m_82127_("audit").executes(ctx -> audit(ctx.getSource())))
                .then(Commands.m_82127_("preset").executes(ctx -> preset(ctx.getSource())))
                .then(Commands.m_82127_("tuning")
                        .executes(ctx -> tuning(ctx.getSource(), null))
                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(HauntEventType.ids(), builder))
                                .executes(ctx -> tuning(ctx.getSource(), StringArgumentType.getString(ctx, "event")))))
                .then(Commands.m_82127_("setpreset")
                        .then(Commands.m_82129_("preset", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(PRESETS, builder))
                                .executes(ctx -> setPreset(ctx.getSource(), StringArgumentType.getString(ctx, "preset")))))
                .then(Commands.m_82127_("setlevel")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 5))
                                .executes(ctx -> setLevel(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "level")))))
                .then(Commands.m_82127_("setpressure")
                        .then(Commands.m_82129_("pressure", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> setPressure(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "pressure")))))
                .then(Commands.m_82127_("trigger")
                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(HauntEventType.ids(), builder))
                                .executes(ctx -> trigger(ctx.getSource(), StringArgumentType.getString(ctx, "event")))))
                .then(Commands.m_82127_("triggerat")
                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(HauntEventType.ids(), builder))
                                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                                        .then(Commands.m_82129_("intensity", IntegerArgumentType.integer(0, 100))
                                                                .executes(ctx -> triggerAt(ctx.getSource(),
                                                                        StringArgumentType.getString(ctx, "event"),
                                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                                        IntegerArgumentType.getInteger(ctx, "y"),
                                                                        IntegerArgumentType.getInteger(ctx, "z"),
                                                                        IntegerArgumentType.getInteger(ctx, "intensity")))))))))
                .then(Commands.m_82127_("replaylast")
                        .executes(ctx -> replayLast(ctx.getSource())))
                .then(Commands.m_82127_("replayrecent")
                        .then(Commands.m_82129_("index", IntegerArgumentType.integer(1, 10))
                                .executes(ctx -> replayRecent(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "index")))))
                .then(Commands.m_82127_("pulse")
                        .then(Commands.m_82129_("type", IntegerArgumentType.integer(0, 3))
                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 200))
                                        .then(Commands.m_82129_("strength", FloatArgumentType.floatArg(0.0f, 2.0f))
                                                .executes(ctx -> pulse(ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "type"),
                                                        IntegerArgumentType.getInteger(ctx, "duration"),
                                                        FloatArgumentType.getFloat(ctx, "strength")))))))
                .then(Commands.m_82127_("spawnhouseguest")
                        .executes(ctx -> spawnHouseguest(ctx.getSource()))));
    }

    /**
     * Records the player's current dimension and block position as home, replacing any earlier
     * one. Nights slept is raised to at least 1, so 0 becomes 1 and 4 stays 4. Save runs after the
     * setters and before the home-set advancement is awarded. The throws clause lets a failing
     * player lookup on the source end the command through Brigadier's error handling, as in the
     * other handlers.
     */
    private static int setHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        data.setHome(player.m_9236_().m_46472_().m_135782_(), player.m_20183_());
        data.setNightsSlept(Math.max(1, data.getNightsSlept()));
        data.save(player);
        ModAdvancements.award(player, ModAdvancements.HOME_SET);
        source.m_288197_(() -> Component.m_237113_("Set Someone's Home position to " + formatPos(player.m_20183_())), false);
        return 1;
    }

    /**
     * Fuller dump than gethome, adding interest values, safe-room corruption, use counters, the
     * last event with its seed, the recent list and a derived cooldown. Returns 0 with a grey
     * message when no home is saved.
     */
    private static int audit(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            source.m_288197_(() -> Component.m_237113_("No saved home.").m_130940_(ChatFormatting.GRAY), false);
            return 0;
        }
        // The cooldown shown below is minEventCooldownTicks minus the ticks since the last event,
        // clamped at 0. With a 1200-tick cooldown, now 5000 and last event 4500, it shows 700.
        // With the last event at 3000 the difference is -800, so it shows 0.
        long now = player.m_284548_().m_7654_().m_129783_().m_46467_();
        source.m_288197_(() -> Component.m_237113_("Someone's Home audit: home=" + data.getHomeDimension() + " " + formatPos(data.getHomePos())
                + ", nights=" + data.getNightsSlept()
                + ", level=" + data.getHauntingLevel()
                + ", pressure=" + data.getHauntPressure()
                + ", interest=[curiosity " + data.getCuriosity()
                + ", fear " + data.getFear()
                + ", irritation " + data.getIrritation() + "]"
                + ", memory=[door " + data.getDoorMemory()
                + ", glass " + data.getGlassMemory()
                + ", bed " + data.getBedMemory() + "]"
                + ", expanded=[room " + data.getRoomMemory()
                + ", path " + data.getPathMemory()
                + ", light " + data.getLightMemory()
                + ", storage " + data.getStorageMemory()
                + ", crafting " + data.getCraftingMemory()
                + ", exit " + data.getExitMemory()
                + ", safeRoom " + data.getSafeRoomCorruption() + "]"
                + ", chain=" + (data.hasActiveChain() ? data.getActiveChain() + ":" + data.getActiveChainStep() : "none")
                + ", cooldown=" + Math.max(0L, SomeonesHomeConfig.minEventCooldownTicks() - (now - data.getLastEventTime()))
                + ", locks=" + data.getLockUseCount()
                + ", exposures=" + data.getEventExposureCount()
                + ", attacks=" + data.getAttackCount()
                + ", escapes=" + data.getEscapeCount()
                + ", last=" + (data.getLastEventId().isBlank() ? "none" : data.getLastEventId() + " seed=" + data.getLastEventSeed())
                + ", recent=" + formatRecent(data)
                + ", ward=" + formatWard(data)), false);
        return 1;
    }

    /**
     * Read-only report of the current preset name and related config values; nothing is changed.
     */
    private static int preset(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("Someone's Home preset="
                + SomeonesHomeConfig.hauntPreset()
                + ", subtleWeight=" + SomeonesHomeConfig.subtleEventWeight()
                + ", aggressiveWeight=" + SomeonesHomeConfig.aggressiveEventWeight()
                + ", disturbanceWeight=" + SomeonesHomeConfig.disturbanceEventWeight()
                + ", majorScareCap=" + SomeonesHomeConfig.maxMajorScaresPerNight()
                + ", streamerMode=" + SomeonesHomeConfig.streamerMode()
                + ", buildProtection=" + SomeonesHomeConfig.buildProtectionMode()), false);
        return 1;
    }

    /**
     * applyPreset returns false for a name it does not accept, and then nothing is reported as
     * applied. On success the reply reads hauntPreset back rather than echoing the input, so it
     * shows the value the config now holds.
     */
    private static int setPreset(CommandSourceStack source, String preset) {
        if (!SomeonesHomeConfig.applyPreset(preset)) {
            source.m_81352_(Component.m_237113_("Unknown preset: " + preset + ". Use slow_burn, streamer, multiplayer, hardcore, or custom."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Applied Someone's Home preset: " + SomeonesHomeConfig.hauntPreset() + "."), true);
        return 1;
    }

    /**
     * eventId is null only for the bare tuning literal, which prints where tuning data is loaded
     * from. Otherwise the id is resolved through byId, and the multiplier HauntTuning returns for
     * that type is printed.
     */
    private static int tuning(CommandSourceStack source, String eventId) {
        if (eventId == null) {
            source.m_288197_(() -> Component.m_237113_("Event tuning is loaded from data/someoneshome/haunt_tuning/event_weights.json. Use /someoneshome tuning <event> to inspect a multiplier."), false);
            return 1;
        }
        HauntEventType type = HauntEventType.byId(eventId).orElse(null);
        if (type == null) {
            source.m_81352_(Component.m_237113_("Unknown event: " + eventId));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Tuning " + type.id() + ": multiplier=" + HauntTuning.eventMultiplier(type)), false);
        return 1;
    }

    /**
     * Delegates the whole reset to HomeData.clear; unlike the editing handlers, no separate save
     * call follows here.
     */
    private static int clearHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData.clear(player);
        source.m_288197_(() -> Component.m_237113_("Cleared Someone's Home data."), false);
        return 1;
    }

    /**
     * If no home exists, one is created at the player's position with one night slept. That way
     * audit and gethome, which stop when hasHome is false, will show the new pressure. The
     * pressure arrives already limited to 0 to 100 by the argument type.
     */
    private static int setPressure(CommandSourceStack source, int pressure) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            data.setHome(player.m_9236_().m_46472_().m_135782_(), player.m_20183_());
            data.setNightsSlept(1);
        }
        data.setHauntPressure(pressure);
        data.save(player);
        source.m_288197_(() -> Component.m_237113_("Set haunt pressure to " + pressure + "."), false);
        return 1;
    }

    /**
     * Uses the same no-home rule as audit, but prints the raw lastEvent and lastEntitySpawn times
     * instead of a derived cooldown.
     */
    private static int getHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            source.m_288197_(() -> Component.m_237113_("No saved home.").m_130940_(ChatFormatting.GRAY), false);
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_(
                "Home: " + data.getHomeDimension() + " " + formatPos(data.getHomePos())
                        + ", nights=" + data.getNightsSlept()
                        + ", level=" + data.getHauntingLevel()
                        + ", pressure=" + data.getHauntPressure()
                        + ", memory=[door " + data.getDoorMemory()
                        + ", glass " + data.getGlassMemory()
                        + ", bed " + data.getBedMemory() + "]"
                        + ", expanded=[room " + data.getRoomMemory()
                        + ", path " + data.getPathMemory()
                        + ", light " + data.getLightMemory()
                        + ", storage " + data.getStorageMemory()
                        + ", crafting " + data.getCraftingMemory()
                        + ", exit " + data.getExitMemory() + "]"
                        + ", chain=" + (data.hasActiveChain() ? data.getActiveChain() + ":" + data.getActiveChainStep() : "none")
                        + ", ward=" + formatWard(data)
                        + ", lastEvent=" + data.getLastEventTime()
                        + ", lastEntitySpawn=" + data.getLastEntitySpawnTime()), false);
        return 1;
    }

    /**
     * Mirrors setPressure: a home is created if missing, then the level, already limited to 0 to
     * 5, is stored and saved.
     */
    private static int setLevel(CommandSourceStack source, int level) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            data.setHome(player.m_9236_().m_46472_().m_135782_(), player.m_20183_());
            data.setNightsSlept(1);
        }
        data.setHauntingLevel(level);
        data.save(player);
        source.m_288197_(() -> Component.m_237113_("Set haunting level to " + level + "."), false);
        return 1;
    }

    /**
     * Shared end point for every trigger-style command. An unknown id fails before any player data
     * is changed. Otherwise the boolean from triggerEvent decides between the success message and
     * a hint that a home or nearby blocks may be missing.
     */
    private static int trigger(CommandSourceStack source, String eventId) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HauntEventType type = HauntEventType.byId(eventId).orElse(null);
        if (type == null) {
            source.m_81352_(Component.m_237113_("Unknown event: " + eventId));
            return 0;
        }

        if (HomeHauntManager.triggerEvent(type, player)) {
            source.m_288197_(() -> Component.m_237113_("Triggered " + type.id() + "."), false);
            return 1;
        }

        source.m_81352_(Component.m_237113_("Could not trigger " + type.id() + ". Check that a home exists and matching blocks are nearby if needed."));
        return 0;
    }

    /**
     * Validates the id before writing anything, then stores (x, y, z) as the focus position and
     * the intensity as the haunt pressure. These are saved before calling trigger, because trigger
     * passes only the type and player on to HomeHauntManager. The pressure stays at the intensity
     * afterwards: triggerat with coordinates 10 64 -20 and intensity 80 leaves focus (10, 64, -20)
     * and pressure 80.
     */
    private static int triggerAt(CommandSourceStack source, String eventId, int x, int y, int z, int intensity) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HauntEventType type = HauntEventType.byId(eventId).orElse(null);
        if (type == null) {
            source.m_81352_(Component.m_237113_("Unknown event: " + eventId));
            return 0;
        }
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            data.setHome(player.m_9236_().m_46472_().m_135782_(), player.m_20183_());
            data.setNightsSlept(1);
        }
        data.setFocusPos(new BlockPos(x, y, z));
        data.setHauntPressure(intensity);
        data.save(player);
        // Goes back through trigger, so the id is looked up a second time and the result code
        // returned is trigger's.
        return trigger(source, eventId);
    }

    /**
     * A blank last id means no event was recorded. Otherwise the stored seed appears in the
     * message, and the replay goes through trigger using only the event id.
     */
    private static int replayLast(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (data.getLastEventId().isBlank()) {
            source.m_81352_(Component.m_237113_("No previous scare recorded for this player."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Replaying last scare " + data.getLastEventId() + " with recorded seed " + data.getLastEventSeed() + "."), false);
        return trigger(source, data.getLastEventId());
    }

    /**
     * index is 1-based, matching the numbering printed by formatRecent. Brigadier allows 1 to 10,
     * but the recent array may be shorter, so the index is checked against its length. With three
     * entries, index 2 replays recent[1], while index 5 reports the current list instead.
     */
    private static int replayRecent(CommandSourceStack source, int index) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        String[] recent = data.getRecentEvents();
        if (index < 1 || index > recent.length) {
            source.m_81352_(Component.m_237113_("No recent scare at index " + index + ". Recent events: " + formatRecent(data)));
            return 0;
        }
        String eventId = recent[index - 1];
        source.m_288197_(() -> Component.m_237113_("Replaying recent scare #" + index + ": " + eventId + "."), false);
        return trigger(source, eventId);
    }

    /**
     * Only sends a scare pulse to this player's client through ModNetwork; no HomeData is read or
     * saved.
     */
    private static int pulse(CommandSourceStack source, int type, int duration, float strength) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ModNetwork.sendScarePulse(player, type, duration, strength);
        source.m_288197_(() -> Component.m_237113_("Sent client scare pulse type=" + type + ", duration=" + duration + ", strength=" + strength + "."), false);
        return 1;
    }

    /**
     * With no home, one is made at the player's position with level 4. For such a new home the
     * level >= 5 argument passed to spawnHouseguestNear is false; it is true only when the stored
     * level is already 5. A false result from spawnHouseguestNear is reported as having no safe
     * spawn position.
     */
    private static int spawnHouseguest(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            data.setHome(player.m_9236_().m_46472_().m_135782_(), player.m_20183_());
            data.setNightsSlept(1);
            data.setHauntingLevel(4);
        }
        if (HomeHauntManager.spawnHouseguestNear(player, data, false, data.getHauntingLevel() >= 5, true)) {
            source.m_288197_(() -> Component.m_237113_("Spawned Houseguest nearby."), false);
            return 1;
        }
        source.m_81352_(Component.m_237113_("Could not find a safe nearby spawn position."));
        return 0;
    }

    /**
     * Renders a block position as (x, y, z), for example (10, 64, -20).
     */
    private static String formatPos(BlockPos pos) {
        return "(" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")";
    }

    /**
     * Returns none when no ward is active; otherwise gives text such as 3 night(s), cracked or 2
     * night(s), intact.
     */
    private static String formatWard(HomeData data) {
        if (!data.hasActiveWard()) return "none";
        return data.getWardNightsRemaining() + " night(s)" + (data.isWardCracked() ? ", cracked" : ", intact");
    }

    /**
     * Numbers entries from 1 to match replayrecent's index: [a, b] becomes 1:a | 2:b, and an empty
     * array gives none.
     */
    private static String formatRecent(HomeData data) {
        String[] recent = data.getRecentEvents();
        if (recent.length == 0) return "none";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recent.length; i++) {
            if (i > 0) builder.append(" | ");
            builder.append(i + 1).append(":").append(recent[i]);
        }
        return builder.toString();
    }
}
