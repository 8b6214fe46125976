/*
 * Runs the haunting of a player's saved bed home on the server. recordSleep sets the home and
 * derives a haunting level from nights slept. serverTick checks every player once per 100 ticks
 * for away disturbances, bells, houseguest spawns and weighted random scare events, while
 * playerSecondTick adds the heartbeat, memory observation, client atmosphere updates and a few
 * close-range night scares. Every decision reads and writes the per-player HomeData (level,
 * pressure, memories, interest, chain, ward, cooldown times), which is saved after changes. Chosen
 * events go through one dispatch switch to the event classes, then markEvent updates pressure,
 * chain progress and interest, while timed follow-ups wait in two static in-memory queues that
 * serverTick drains each tick before anything else.
 */
package com.calrifen.someoneshome.haunting;

import com.calrifen.someoneshome.SomeonesHome;
import com.calrifen.someoneshome.advancement.ModAdvancements;
import com.calrifen.someoneshome.config.SomeonesHomeConfig;
import com.calrifen.someoneshome.entity.HouseguestEntity;
import com.calrifen.someoneshome.haunting.events.BaseDisturbanceEvent;
import com.calrifen.someoneshome.haunting.events.ChestCreakEvent;
import com.calrifen.someoneshome.haunting.events.CreepySignEvent;
import com.calrifen.someoneshome.haunting.events.ExtraHauntEvents;
import com.calrifen.someoneshome.haunting.events.FootstepEvent;
import com.calrifen.someoneshome.haunting.events.KnockEvent;
import com.calrifen.someoneshome.haunting.events.MiningUnderBedEvent;
import com.calrifen.someoneshome.haunting.events.ShadowSightingEvent;
import com.calrifen.someoneshome.haunting.events.TorchFlickerEvent;
import com.calrifen.someoneshome.haunting.events.WindowTapEvent;
import com.calrifen.someoneshome.network.ModNetwork;
import com.calrifen.someoneshome.registry.ModBlocks;
import com.calrifen.someoneshome.registry.ModEntities;
import com.calrifen.someoneshome.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members, and the private constructor stops instantiation. Apart from HomeData,
 * the only state is the two delayed queues, which are shared by all levels and players.
 */
public final class HomeHauntManager {
    /**
     * Because tickPlayer runs only on these ticks, its random chances (main event, houseguest,
     * bell) and the away-disturbance checks are rolled once per 100 ticks per player, not per
     * tick.
     */
    private static final int CHECK_INTERVAL_TICKS = 100;
    /**
     * Measured against HomeData's last entity spawn time, which spawnHouseguestNear sets for
     * shadow spawns as well, so any spawn holds off the next natural spawn for 6000 ticks.
     */
    private static final int HOUSEGUEST_SPAWN_COOLDOWN_TICKS = 6000;
    /**
     * Distances are in blocks and compared as squares: being beyond 200 (40000) arms a pending
     * disturbance, and it runs only once the player is back within 96 (9216).
     */
    private static final int AWAY_DISTURBANCE_DISTANCE = 200;
    private static final int AWAY_DISTURBANCE_RETURN_DISTANCE = 96;
    /**
     * Compared with HomeData's last away time, which is set when the disturbance is armed, not
     * when it runs.
     */
    private static final int AWAY_DISTURBANCE_COOLDOWN_TICKS = 12000;

    /**
     * Chain ids are stored in HomeData as these strings and turned back into arrays by chainFor. A
     * stored id not listed there maps to an empty array, and nextChainEvent then clears the chain.
     */
    private static final String CHAIN_GLASS = "glass";
    private static final String CHAIN_DOOR = "door";
    private static final String CHAIN_BED = "bed";
    private static final String CHAIN_HOUSE = "house";
    /**
     * In each chain array, HomeData's active step is the index of the event expected next.
     * updateHauntMemory advances it when that event succeeds and clears the chain, with 4 bonus
     * pressure, after the last entry.
     */
    private static final HauntEventType[] GLASS_CHAIN = {
        HauntEventType.WINDOW_TAP,
        HauntEventType.WINDOW_HANDPRINT,
        HauntEventType.BREATHING_BEHIND,
        HauntEventType.MIRROR_STARE,
        HauntEventType.TURN_AROUND
    };
    private static final HauntEventType[] DOOR_CHAIN = {
        HauntEventType.DOOR_HANDLE_RATTLE,
        HauntEventType.DOOR_LISTENING,
        HauntEventType.DOOR_LEFT_OPEN,
        HauntEventType.LOCKED_IN,
        HauntEventType.DOORWAY_STARE
    };
    private static final HauntEventType[] BED_CHAIN = {
        HauntEventType.MINING_UNDER_BED,
        HauntEventType.BED_FOOTSTEP_CIRCLE,
        HauntEventType.SLEEP_PARALYSIS,
        HauntEventType.UNDER_BED_CHECK
    };
    private static final HauntEventType[] HOUSE_CHAIN = {
        HauntEventType.THE_HOUSE_LEARNS,
        HauntEventType.HOME_COLD_ZONE,
        HauntEventType.BEDROOM_BLACKOUT,
        HauntEventType.EYES_IN_DARK
    };

    /**
     * Pending light restores queued by temporarilyDarkenLight. The list is held only in memory, so
     * entries still pending when the server stops are never processed.
     */
    private static final List<DelayedBlockRestore> DELAYED_BLOCK_RESTORES = new ArrayList<>();
    /**
     * Closures queued by scheduleDelayedAction. Each runs once, on the first server tick whose
     * game time reaches its due time, and uses the level, player and position references captured
     * when it was queued.
     */
    private static final List<DelayedAction> DELAYED_ACTIONS = new ArrayList<>();

    private HomeHauntManager() {
    }

    /**
     * Reads the same server clock that scheduleDelayedAction and temporarilyDarkenLight use for
     * due times, so queued work is compared against one consistent time.
     */
    public static void serverTick(MinecraftServer server) {
        long gameTime = server.m_129783_().m_46467_();
        // Both queues drain on every tick, before the interval check below, so a delay of N ticks
        // lands on that exact tick rather than on the next multiple of 100.
        processDelayedBlockRestores(gameTime);
        processDelayedActions(gameTime);
        // Per-player haunting checks only run every CHECK_INTERVAL_TICKS.
        if (gameTime % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        // Iterates the players of every level. tickPlayer itself skips players whose home is in
        // another dimension.
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                tickPlayer(player, gameTime);
            }
        }
    }

    /**
     * Runs the ambience parts (heartbeat, memory observation, atmosphere sync) by day and night
     * whenever the player is near home in the home dimension, then tries at most one close-range
     * scare at night. Unlike tickPlayer, it does not consult dimensionAllowsFullHaunting. Several
     * helpers it calls act only when the player's tick counter is a multiple of 40, 100, 160 or
     * 200, so they rely on this running on regular ticks.
     */
    public static void playerSecondTick(ServerPlayer player) {
        if (!SomeonesHomeConfig.enableHaunting()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome() || data.getHauntingLevel() <= 0 || !data.isInDimension(level) || !isNearHome(player, data)) {
            return;
        }
        handleHeartbeat(player, level, data);
        observeHousePersonality(player, level, data);
        observeExpandedMemory(player, level, data);
        sendAtmosphereState(player, data);

        if (!isNight(level)) {
            return;
        }

        long gameTime = level.m_7654_().m_129783_().m_46467_();
        double wardMultiplier = wardChanceMultiplier(data);
        // A fixed 160-tick gap since the last event, independent of the configured cooldown.
        // lastEventTime is shared with tickPlayer, so an event from either path also delays the
        // other.
        if (gameTime - data.getLastEventTime() < 160) {
            return;
        }

        // The branches form an else-if chain, so at most one scare fires per call: a later branch
        // is tried only if an earlier one's conditions, roll or triggerEvent fail. The first
        // branch needs level 4, player.m_6144_() and the player within 5 blocks of the bed (25
        // squared); with an intact ward its 25% becomes 0.25 × 0.35 = 8.75%. INVENTORY_BLINK also
        // needs the player's fields f_36096_ and f_36095_ to differ.
        if (player.m_6144_()
            && data.getHauntingLevel() >= 4
            && distanceSqr(player.m_20183_(), data.getHomePos()) <= 25
            && level.f_46441_.m_188501_() < 0.25F * wardMultiplier
            && triggerEvent(HauntEventType.UNDER_BED_CHECK, level, player, data)) {
            markEvent(player, data, gameTime, HauntEventType.UNDER_BED_CHECK);
        } else if (data.getHauntingLevel() >= 3
            && level.f_46441_.m_188501_() < 0.08F * wardMultiplier
            && triggerEvent(HauntEventType.MIRROR_STARE, level, player, data)) {
            markEvent(player, data, gameTime, HauntEventType.MIRROR_STARE);
        } else if (data.getHauntingLevel() >= 4
            && player.f_36096_ != player.f_36095_
            && level.f_46441_.m_188501_() < 0.08F * wardMultiplier
            && triggerEvent(HauntEventType.INVENTORY_BLINK, level, player, data)) {
            markEvent(player, data, gameTime, HauntEventType.INVENTORY_BLINK);
        } else if (data.getHauntingLevel() >= 5 && level.f_46441_.m_188501_() < 0.04F * wardMultiplier) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 55, 0, true, false));
            data.addHauntPressure(2);
            markEvent(player, data, gameTime);
        }
    }

    /**
     * Saves bedPos as the home and recomputes nights and haunting level, at most once per in-game
     * day (day time / 24000) and only in a dimension that allows full haunting.
     */
    public static void recordSleep(ServerPlayer player, BlockPos bedPos) {
        if (!SomeonesHomeConfig.enableHaunting()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        if (!dimensionAllowsFullHaunting(level)) {
            return;
        }
        HomeData data = HomeData.get(player);
        long currentDay = currentDay(level);
        if (data.getLastSleepDay() == currentDay) {
            return;
        }

        // A bed within 4 blocks of the saved home (16 squared) counts as the same home, within 96
        // blocks as a migrated home, and anything else, including another dimension, as a new
        // home.
        boolean sameHome = data.hasHome()
            && data.isInDimension(level)
            && distanceSqr(data.getHomePos(), bedPos) <= 16;
        boolean migratedHome = !sameHome
            && data.hasHome()
            && data.isInDimension(level)
            && distanceSqr(data.getHomePos(), bedPos) <= 96 * 96;

        // The position is always overwritten, so even a same-home bed up to 4 blocks away becomes
        // the new home position.
        data.setHome(level.m_46472_().m_135782_(), bedPos);
        // The same home adds one night, a migrated home halves the count with a floor of 1, and a
        // new home restarts at 1. Example: with 9 nights and a new bed 20 blocks away, 400 > 16
        // but ≤ 9216, so nights = max(1, 9 / 2) = 4 and the level is recomputed from 4.
        data.setNightsSlept(sameHome ? data.getNightsSlept() + 1 : migratedHome ? Math.max(1, data.getNightsSlept() / 2) : 1);
        data.setHauntingLevel(levelForNights(data.getNightsSlept()));
        data.setLastSleepDay(currentDay);
        // Only the same home adds pressure (at least 1) and ages the ward. A migrated home halves
        // pressure and lowers each of the three interest values by 10, and a new home wipes
        // haunting memory and the ward.
        if (sameHome) {
            data.addHauntPressure(Math.max(1, data.getHauntingLevel()));
            advanceWardAfterSleep(player, level, data, currentDay);
        } else if (migratedHome) {
            data.setHauntPressure(data.getHauntPressure() / 2);
            data.addInterest(-10, -10, -10);
        } else {
            data.clearHauntingMemory();
            data.clearWard();
        }
        // The notice is sent once per player; its flag is persisted by the save below.
        if (SomeonesHomeConfig.firstRunSafetyMessage() && !data.isSafetyMessageShown()) {
            String message = SomeonesHomeConfig.contentWarningScreen()
                ? "Someone's Home: psychological horror, fake messages, sound scares, and optional base disturbance are active. Config can reduce intensity or disable invasive changes."
                : "Someone's Home: build movement and container disturbance can be disabled in the common config.";
            player.m_5661_(Component.m_237113_(message), false);
            data.setSafetyMessageShown(true);
        }
        data.save(player);
        ModAdvancements.award(player, ModAdvancements.HOME_SET);

        if (SomeonesHomeConfig.debugMode()) {
            player.m_5661_(Component.m_237113_("Someone's Home: saved bed as home, nights=" + data.getNightsSlept() + ", level=" + data.getHauntingLevel()), false);
        }
    }

    /**
     * Delegates to getSleepRefusalMessage, so each call makes its own random roll and, on success,
     * also plays the footstep circle, adds pressure and saves.
     */
    public static boolean shouldBlockSleepWithFakeMessage(ServerPlayer player) {
        return getSleepRefusalMessage(player).isPresent();
    }

    /**
     * Refuses sleep only at level 3+, at night, near home in the home dimension, and when both
     * config switches allow it; the roll is then 25% times the ward multiplier.
     */
    public static Optional<Component> getSleepRefusalMessage(ServerPlayer player) {
        if (!SomeonesHomeConfig.enableHaunting() || !SomeonesHomeConfig.enableFakeBedMessage()) {
            return Optional.empty();
        }
        ServerLevel level = player.m_284548_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome()
            || data.getHauntingLevel() < 3
            || !data.isInDimension(level)
            || !isNight(level)
            || !isNearHome(player, data)) {
            return Optional.empty();
        }
        if (level.f_46441_.m_188501_() < 0.25F * wardChanceMultiplier(data)) {
            // Levels above 5 are capped to the level-5 text.
            Component message = Component.m_237113_(switch (Math.min(5, data.getHauntingLevel())) {
                case 3 -> "Something is standing beside the bed.";
                case 4 -> "There is no room for you here.";
                case 5 -> "This bed is already occupied.";
                default -> "You do not want to sleep here.";
            });
            // The refusal also plays the bed footstep circle, adds 6 pressure and points the bed
            // chain just past that event. BED_FOOTSTEP_CIRCLE is index 1, so nextStepFor gives
            // step 2 and SLEEP_PARALYSIS becomes the expected next event.
            ExtraHauntEvents.bedFootstepCircle(level, player, data);
            data.addHauntPressure(6);
            data.setActiveChain(CHAIN_BED, nextStepFor(BED_CHAIN, HauntEventType.BED_FOOTSTEP_CIRCLE), level.m_7654_().m_129783_().m_46467_());
            data.save(player);
            return Optional.of(message);
        }
        return Optional.empty();
    }

    /**
     * Runs an event directly and needs only a saved home: there are no night, distance, config or
     * cooldown checks. The result is not passed to markEvent, so pressure, chains and last event
     * time stay unchanged, although advancements are still awarded.
     */
    public static boolean triggerEvent(HauntEventType type, ServerPlayer player) {
        HomeData data = HomeData.get(player);
        if (!data.hasHome()) {
            return false;
        }
        return triggerEvent(type, player.m_284548_(), player, data);
    }

    /**
     * Passes ignoreConfig = true, so callers of this overload can spawn even when houseguest
     * spawning is disabled in the config.
     */
    public static boolean spawnHouseguestNear(ServerPlayer player, HomeData data, boolean shadowMode, boolean aggressive) {
        return spawnHouseguestNear(player, data, shadowMode, aggressive, true);
    }

    /**
     * Checks, in order, the config, the home, the dimension and any existing guest, then searches
     * up to 28 candidate spots. Any failing step returns false without spawning or saving.
     */
    public static boolean spawnHouseguestNear(ServerPlayer player, HomeData data, boolean shadowMode, boolean aggressive, boolean ignoreConfig) {
        if (!ignoreConfig && !SomeonesHomeConfig.enableHouseguestSpawn()) {
            return false;
        }
        if (!data.hasHome()) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        if (!data.isInDimension(level)) {
            return false;
        }
        // Shadow spawns skip this check, and hasActiveHouseguest counts only non-shadow guests
        // within 96 blocks, so shadows can appear beside a regular guest.
        if (!shadowMode && hasActiveHouseguest(level, player)) {
            return false;
        }

        Optional<BlockPos> spawnPos = findSpawnPosition(level, player, data.getHomePos(), shadowMode);
        if (spawnPos.isEmpty()) {
            return false;
        }

        HouseguestEntity houseguest = ModEntities.HOUSEGUEST.get().m_20615_(level);
        if (houseguest == null) {
            return false;
        }
        BlockPos pos = spawnPos.get();
        // Centres the entity on the block and gives it a random yaw from 0 to 360 degrees.
        houseguest.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        houseguest.setHome(data.getHomeDimension(), data.getHomePos());
        houseguest.m_6710_(player);
        houseguest.setShadowMode(shadowMode);
        houseguest.setAggressiveMode(aggressive);
        if (shadowMode) {
            // nextInt(41) gives 0–40, so a shadow lasts 40 to 80 ticks.
            houseguest.setShadowLifetime(40 + level.f_46441_.m_188503_(41));
        }
        level.m_7967_(houseguest);
        level.m_5594_(null, houseguest.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, shadowMode ? 0.45F : 0.8F, 0.75F);
        ModAdvancements.award(player, ModAdvancements.FIRST_HAUNT);
        ModAdvancements.award(player, ModAdvancements.HOUSEGUEST);
        // Adds 3 pressure for a shadow, 12 for an aggressive guest and 7 otherwise. The spawn time
        // feeds the cooldown in maybeSpawnHouseguest.
        data.addHauntPressure(shadowMode ? 3 : aggressive ? 12 : 7);
        data.setLastEntitySpawnTime(level.m_46467_());
        data.save(player);
        return true;
    }

    /**
     * The box spans radius horizontally and radius / 2 vertically; with integer division, radius 5
     * gives ±2. Each position is copied with immutable() before storing because the iterated
     * position object is reused. Radius 24 reads 49 × 49 × 25 = 60025 block states.
     */
    public static Optional<BlockPos> findNearbyBlock(ServerLevel level, BlockPos center, int radius, Predicate<BlockState> predicate) {
        List<BlockPos> matches = new ArrayList<>();
        BlockPos min = center.m_7918_(-radius, -radius / 2, -radius);
        BlockPos max = center.m_7918_(radius, radius / 2, radius);
        for (BlockPos scanPos : BlockPos.m_121940_(min, max)) {
            BlockPos immutable = scanPos.m_7949_();
            if (predicate.test(level.m_8055_(immutable))) {
                matches.add(immutable);
            }
        }
        if (matches.isEmpty()) {
            return Optional.empty();
        }
        // Picks uniformly among all matches rather than the nearest one, so repeated calls can
        // land on different blocks.
        return Optional.of(matches.get(level.f_46441_.m_188503_(matches.size())));
    }

    /**
     * Swaps a light for a dark form and queues the original state to be restored after
     * restoreAfterTicks. The first block pair maps to the mod's unlit torch, and the second maps
     * to the unlit wall torch with WallTorchBlock's facing property copied. Any other block that
     * has the boolean property f_61443_ gets that property set to false.
     */
    public static void temporarilyDarkenLight(ServerLevel level, BlockPos pos, int restoreAfterTicks) {
        BlockState original = level.m_8055_(pos);
        if (original.m_60795_()) {
            return;
        }
        BlockState darkState = null;
        if (original.m_60713_(Blocks.f_50081_) || original.m_60713_(Blocks.f_50139_)) {
            darkState = ModBlocks.UNLIT_TORCH.get().m_49966_();
        } else if (original.m_60713_(Blocks.f_50082_) || original.m_60713_(Blocks.f_50140_)) {
            darkState = ModBlocks.UNLIT_WALL_TORCH.get().m_49966_();
            if (original.m_61138_(WallTorchBlock.f_58119_)) {
                darkState = darkState.m_61124_(WallTorchBlock.f_58119_, original.m_61143_(WallTorchBlock.f_58119_));
            }
        } else if (original.m_61138_(BlockStateProperties.f_61443_)) {
            darkState = original.m_61124_(BlockStateProperties.f_61443_, false);
        }

        // Returns without queueing anything when the block has no dark form or the computed state
        // equals the current one, for example when the property is already false.
        if (darkState == null || darkState == original) {
            return;
        }
        level.m_7731_(pos, darkState, 3);
        // Stores an immutable copy of the position together with the original state.
        // processDelayedBlockRestores puts the state back only if the block still looks darkened.
        DELAYED_BLOCK_RESTORES.add(new DelayedBlockRestore(
            level,
            pos.m_7949_(),
            original,
            level.m_7654_().m_129783_().m_46467_() + restoreAfterTicks
        ));
    }

    /**
     * The due time is the current server game time plus delayTicks. Work queued while the queue is
     * being drained is not part of that tick's batch, so even a zero delay runs on the next tick.
     */
    public static void scheduleDelayedAction(ServerLevel level, int delayTicks, Runnable action) {
        DELAYED_ACTIONS.add(new DelayedAction(level.m_7654_().m_129783_().m_46467_() + delayTicks, action));
    }

    /**
     * Day time is taken modulo 24000, so 37000 maps to 13000 and counts as night. Both ends, 13000
     * and 23000, are included.
     */
    public static boolean isNight(ServerLevel level) {
        long dayTime = level.m_46468_() % 24000L;
        return dayTime >= 13000L && dayTime <= 23000L;
    }

    /**
     * Integer division gives day 0 for the first 24000 ticks of day time. Sleep records, ward
     * decay and the daily major-scare count all key off this value.
     */
    private static long currentDay(ServerLevel level) {
        return level.m_46468_() / 24000L;
    }

    /**
     * Without the other-dimensions option, only the level whose key equals Level.f_46428_ allows
     * sleep recording and the periodic haunting.
     */
    private static boolean dimensionAllowsFullHaunting(ServerLevel level) {
        return SomeonesHomeConfig.enableOtherDimensions() || level.m_46472_().equals(Level.f_46428_);
    }

    /**
     * The configured distance is widened to double before squaring (48 gives 2304) and compared
     * against the squared block distance.
     */
    public static boolean isNearHome(ServerPlayer player, HomeData data) {
        return data.hasHome()
            && data.isInDimension(player.m_9236_())
            && distanceSqr(player.m_20183_(), data.getHomePos()) <= (double) SomeonesHomeConfig.maxHomeDistance() * SomeonesHomeConfig.maxHomeDistance();
    }

    /**
     * Away disturbances run first and need neither night nor nearness. Bell and houseguest checks
     * run next and ignore the regular cooldown, and only then does the cooldown gate the main
     * random event.
     */
    private static void tickPlayer(ServerPlayer player, long gameTime) {
        if (!SomeonesHomeConfig.enableHaunting()) {
            return;
        }
        ServerLevel level = player.m_284548_();
        HomeData data = HomeData.get(player);
        if (!data.hasHome() || data.getHauntingLevel() <= 0 || !data.isInDimension(level) || !dimensionAllowsFullHaunting(level)) {
            return;
        }
        handleAwayDisturbance(player, data, gameTime);
        if (!isNight(level) || !isNearHome(player, data)) {
            return;
        }
        maybeMidnightBell(player, data, gameTime);
        maybeSpawnHouseguest(player, data, gameTime);
        if (gameTime - data.getLastEventTime() < SomeonesHomeConfig.minEventCooldownTicks()) {
            return;
        }

        // hauntedEventChance caps this chance at 0.75.
        if (level.f_46441_.m_188500_() <= hauntedEventChance(data)) {
            HauntEventType type = randomEventForLevel(data.getHauntingLevel(), level.f_46441_, data);
            // A major event over the night's cap is swapped for a quiet one before anything plays.
            if (isMajorEvent(type) && majorScareLimitReached(level, data)) {
                type = quietFallbackEvent(data, level.f_46441_);
            }
            // Most majors (85%) get the faint cue and a delayed resolution; the rest resolve
            // immediately.
            if (isMajorEvent(type) && level.f_46441_.m_188501_() < 0.85F) {
                triggerWithMicroSilence(level, player, data, type, gameTime);
                return;
            }
            resolveEventRoll(level, player, data, type, gameTime);
        }
    }

    /**
     * Runs only at level 4+ and at most once per 6000 ticks. Example: an event chance of 0.2 at
     * level 5 gives 0.2 × 0.45 = 0.09, and level-5 spawns are aggressive.
     */
    private static void maybeSpawnHouseguest(ServerPlayer player, HomeData data, long gameTime) {
        if (data.getHauntingLevel() < 4 || !SomeonesHomeConfig.enableHouseguestSpawn()) {
            return;
        }
        if (gameTime - data.getLastEntitySpawnTime() < HOUSEGUEST_SPAWN_COOLDOWN_TICKS) {
            return;
        }
        ServerLevel level = player.m_284548_();
        double chance = hauntedEventChance(data) * (data.getHauntingLevel() >= 5 ? 0.45D : 0.25D);
        if (level.f_46441_.m_188500_() <= chance) {
            spawnHouseguestNear(player, data, false, data.getHauntingLevel() >= 5, false);
        }
    }

    // A faint sound first, then the actual event after a short pause.
    private static void triggerWithMicroSilence(ServerLevel level, ServerPlayer player, HomeData data, HauntEventType type, long gameTime) {
        level.m_5594_(null, player.m_20183_(), ModSounds.WIND_VOICE.get(), SoundSource.AMBIENT, 0.08F, 0.42F);
        // Setting lastEventTime now starts the cooldown at the cue, so no other event is rolled
        // during the pause of 12–30 ticks (12 + nextInt(19)).
        data.setLastEventTime(gameTime);
        data.save(player);
        int delay = 12 + level.f_46441_.m_188503_(19);
        scheduleDelayedAction(level, delay, () -> {
            // HomeData is read again because the captured data may be outdated after the delay.
            // The event resolves only if the player still has a home and player.m_6084_() holds,
            // and it uses the game time at resolution.
            HomeData freshData = HomeData.get(player);
            if (freshData.hasHome() && player.m_6084_()) {
                resolveEventRoll(level, player, freshData, type, level.m_7654_().m_129783_().m_46467_());
            }
        });
    }

    /**
     * Re-checks the major cap because the delayed path may resolve after another major was
     * recorded. A successful event sends a client pulse, counts toward the daily major total,
     * schedules the exhale and goes through markEvent. If the chain's expected event fails, the
     * chain ends and pressure and interest soften instead.
     */
    private static void resolveEventRoll(ServerLevel level, ServerPlayer player, HomeData data, HauntEventType type, long gameTime) {
        if (isMajorEvent(type) && majorScareLimitReached(level, data)) {
            type = quietFallbackEvent(data, level.f_46441_);
        }
        // A major may be preceded by a low drone, with the configured stinger chance.
        if (isMajorEvent(type) && level.f_46441_.m_188500_() < SomeonesHomeConfig.loudStingerChance()) {
            level.m_5594_(null, player.m_20183_(), ModSounds.LOW_DRONE.get(), SoundSource.HOSTILE, 0.82F, 0.42F);
        }
        if (triggerEvent(type, level, player, data)) {
            sendClientPulse(player, type, isMajorEvent(type));
            if (isMajorEvent(type)) {
                data.recordMajorScare(currentDay(level));
                schedulePostScareExhale(level, player, data);
            }
            markEvent(player, data, gameTime, type);
            if (SomeonesHomeConfig.debugMode()) {
                SomeonesHome.LOGGER.info("Triggered {} for {} pressure={} chain={} major={}/{}",
                    type.id(),
                    player.m_36316_().getName(),
                    data.getHauntPressure(),
                    data.hasActiveChain() ? data.getActiveChain() + ":" + data.getActiveChainStep() : "none",
                    data.getMajorScaresToday(currentDay(level)),
                    SomeonesHomeConfig.maxMajorScaresPerNight());
            }
        } else if (isCurrentChainEvent(data, type)) {
            // Dropping the chain here stops nextChainEvent from returning the step that just
            // failed again. The chain drop also removes 2 pressure.
            data.clearActiveChain();
            data.addHauntPressure(-2);
            data.decayInterest();
            data.save(player);
        } else if (SomeonesHomeConfig.enableDebugTelemetry()) {
            SomeonesHome.LOGGER.info("Skipped {} for {} because event preconditions failed.", type.id(), player.m_36316_().getName());
        }
    }

    /**
     * A cap of 0 or less makes every major count as over the limit, so majors are always swapped
     * for quiet events.
     */
    private static boolean majorScareLimitReached(ServerLevel level, HomeData data) {
        int cap = SomeonesHomeConfig.maxMajorScaresPerNight();
        return cap <= 0 || data.getMajorScaresToday(currentDay(level)) >= cap;
    }

    /**
     * Returns one of six quiet events with equal odds; data is not read.
     */
    private static HauntEventType quietFallbackEvent(HomeData data, RandomSource random) {
        HauntEventType[] quiet = {
            HauntEventType.FOOTSTEPS,
            HauntEventType.FALSE_CAVE_SOUND,
            HauntEventType.COLD_BREATH,
            HauntEventType.CEILING_SETTLE,
            HauntEventType.WHISPERED_NAME,
            HauntEventType.ROVING_OUTSIDE_FOOTSTEPS
        };
        return quiet[random.m_188503_(quiet.length)];
    }

    /**
     * These nine types are the majors: they are capped per night, get the longer client pulse,
     * schedule the exhale and score fear 6.
     */
    private static boolean isMajorEvent(HauntEventType type) {
        return switch (type) {
            case EYES_IN_DARK, BEDROOM_BLACKOUT, LOCKED_IN, SLEEP_PARALYSIS, MIRROR_STARE,
                 DOORWAY_STARE, UNDER_BED_CHECK, FAKE_CREEPER_HISS, FAKE_DESPAWN -> true;
            default -> false;
        };
    }

    /**
     * Pulse code 0–3 selects a client effect. Majors last 70 ticks at strength 0.58, and all other
     * events 34 ticks at 0.24.
     */
    private static void sendClientPulse(ServerPlayer player, HauntEventType type, boolean major) {
        int pulse = switch (type) {
            case BEDROOM_BLACKOUT, EYES_IN_DARK, SLEEP_PARALYSIS -> 2;
            case LOCKED_IN, FAKE_CREEPER_HISS, FAKE_DESPAWN -> 1;
            case MIRROR_STARE, COLD_BREATH, HOME_COLD_ZONE -> 3;
            default -> 0;
        };
        int duration = major ? 70 : 34;
        float strength = major ? 0.58F : 0.24F;
        ModNetwork.sendScarePulse(player, pulse, duration, strength);
    }

    /**
     * Fires 80 to 159 ticks later and only if player.m_6084_() holds. It reads fresh data, lowers
     * pressure by 4 and decays interest.
     */
    private static void schedulePostScareExhale(ServerLevel level, ServerPlayer player, HomeData data) {
        scheduleDelayedAction(level, 80 + level.f_46441_.m_188503_(80), () -> {
            if (player.m_6084_()) {
                level.m_5594_(null, player.m_20183_(), ModSounds.NORMAL_RETURN.get(), SoundSource.AMBIENT, 0.16F, 0.92F);
                HomeData freshData = HomeData.get(player);
                freshData.addHauntPressure(-4);
                freshData.decayInterest();
                freshData.save(player);
            }
        });
    }

    /**
     * The switch expression has no default, so Java requires a case for every HauntEventType
     * constant; a new constant will not compile until it is added here. Advancements are awarded
     * only when the event reports success.
     */
    private static boolean triggerEvent(HauntEventType type, ServerLevel level, ServerPlayer player, HomeData data) {
        boolean success = switch (type) {
            case BEDROOM_BLACKOUT -> ExtraHauntEvents.bedroomBlackout(level, player, data);
            case LOCKED_IN -> ExtraHauntEvents.lockedIn(level, player, data);
            case SLEEP_PARALYSIS -> ExtraHauntEvents.sleepParalysis(level, player, data);
            case FAKE_DESPAWN -> ExtraHauntEvents.fakeDespawn(level, player, data);
            case UNDER_BED_CHECK -> ExtraHauntEvents.underBedCheck(level, player, data);
            case MIRROR_STARE -> ExtraHauntEvents.mirrorStare(level, player, data);
            case EYES_IN_DARK -> ExtraHauntEvents.eyesInDark(level, player, data);
            case FAKE_CREEPER_HISS -> ExtraHauntEvents.fakeCreeperHiss(level, player, data);
            case DOORWAY_STARE -> ExtraHauntEvents.doorwayStare(level, player, data);
            case COLD_BREATH -> ExtraHauntEvents.coldBreath(level, player, data);
            case HOME_COLD_ZONE -> ExtraHauntEvents.homeColdZone(level, player, data);
            case KNOCK -> KnockEvent.trigger(level, player, data);
            case FOOTSTEPS -> FootstepEvent.trigger(level, player, data);
            case WINDOW_TAP -> {
                boolean tapped = WindowTapEvent.trigger(level, player, data);
                // At level 3+, a successful tap also tries a handprint. The handprint's own result
                // is ignored, and the tap decides success.
                if (tapped && data.getHauntingLevel() >= 3) {
                    ExtraHauntEvents.windowHandprint(level, player, data);
                }
                yield tapped;
            }
            case CHEST_CREAK -> ChestCreakEvent.trigger(level, player, data);
            case MINING_UNDER_BED -> MiningUnderBedEvent.trigger(level, player, data);
            case TORCH_FLICKER -> TorchFlickerEvent.trigger(level, player, data);
            case CREEPY_SIGN -> CreepySignEvent.trigger(level, player, data);
            case BASE_DISTURBANCE -> BaseDisturbanceEvent.trigger(level, player, data);
            case SHADOW_SIGHTING -> ShadowSightingEvent.trigger(level, player, data);
            case BREATHING_BEHIND -> ExtraHauntEvents.breathingBehind(level, player, data);
            case LIGHT_WAVE -> ExtraHauntEvents.lightWave(level, player, data);
            case BED_FOOTSTEP_CIRCLE -> ExtraHauntEvents.bedFootstepCircle(level, player, data);
            case DOOR_HANDLE_RATTLE -> ExtraHauntEvents.doorHandleRattle(level, player, data);
            case CEILING_CRAWL -> ExtraHauntEvents.ceilingCrawl(level, player, data);
            case WALL_SCRATCH_MARKS -> ExtraHauntEvents.wallScratchMarks(level, player, data);
            case FAKE_BLOCK_BREAK -> ExtraHauntEvents.fakeBlockBreak(level, player, data);
            case WHISPERED_NAME -> ExtraHauntEvents.whisperedName(level, player, data);
            case BREATHING_WINDOW_FOG -> ExtraHauntEvents.breathingWindowFog(level, player, data);
            case PAINTING_TILT -> ExtraHauntEvents.paintingTilt(level, player, data);
            case ITEM_FRAME_TURN -> ExtraHauntEvents.itemFrameTurn(level, player, data);
            case BELL_TOLL -> ExtraHauntEvents.bellToll(level, player, data);
            case CLOCK_STOPS -> ExtraHauntEvents.clockStops(level, player, data);
            case REDSTONE_PULSE -> ExtraHauntEvents.redstonePulse(level, player, data);
            case TREE_PEEK -> ExtraHauntEvents.treePeek(level, player, data);
            case ROOF_STANDING -> ExtraHauntEvents.roofStanding(level, player, data);
            case DOOR_LISTENING -> ExtraHauntEvents.doorListening(level, player, data);
            case CHEST_RENAMED -> ExtraHauntEvents.chestRenamed(level, player, data);
            case SIGN_MESSAGE_CHANGE -> ExtraHauntEvents.signMessageChange(level, player, data);
            case DOOR_LEFT_OPEN -> ExtraHauntEvents.doorLeftOpen(level, player, data);
            case TRAPDOOR_TAPPING -> ExtraHauntEvents.trapdoorTapping(level, player, data);
            case MINE_TUNNEL_LURE -> ExtraHauntEvents.mineTunnelLure(level, player, data);
            case PET_SCARE -> ExtraHauntEvents.petScare(level, player, data);
            case CHAT_HALLUCINATION -> ExtraHauntEvents.chatHallucination(level, player, data);
            case INVENTORY_BLINK -> ExtraHauntEvents.inventoryBlink(level, player, data);
            case WINDOW_HANDPRINT -> ExtraHauntEvents.windowHandprint(level, player, data);
            case TURN_AROUND -> ExtraHauntEvents.turnAround(level, player, data);
            case THE_HOUSE_LEARNS -> ExtraHauntEvents.theHouseLearns(level, player, data);
            case FALSE_CAVE_SOUND -> ExtraHauntEvents.falseCaveSound(level, player, data);
            case ROVING_OUTSIDE_FOOTSTEPS -> ExtraHauntEvents.rovingOutsideFootsteps(level, player, data);
            case CEILING_SETTLE -> ExtraHauntEvents.ceilingSettle(level, player, data);
            case ROOF_RAIN_STEPS -> ExtraHauntEvents.roofRainSteps(level, player, data);
            case INTERRUPTED_CRAFT -> ExtraHauntEvents.interruptedCraft(level, player, data);
            case LORE_NOTE -> ExtraHauntEvents.loreNote(level, player, data);
            case CHEST_GIFT -> ExtraHauntEvents.chestGift(level, player, data);
            case FAKE_FRIEND_DEATH -> ExtraHauntEvents.fakeFriendDeath(level, player, data);
            case COMPASS_DRIFT -> ExtraHauntEvents.compassDrift(level, player, data);
        };
        if (success) {
            awardForEvent(player, type);
        }
        return success;
    }

    /**
     * Follows an active chain 82% of the time. Otherwise it builds a list in which each copy of an
     * event is one more chance, adding groups by level and pressure, so higher levels keep every
     * lower entry. MINING_UNDER_BED appears once from level 2 and again from level 3, and level 4
     * adds further KNOCK and FOOTSTEPS copies. Personality weights are appended last, and
     * HauntTuning.pickEvent chooses from the finished list.
     */
    private static HauntEventType randomEventForLevel(int hauntingLevel, RandomSource random, HomeData data) {
        // nextChainEvent may clear a stale chain on this HomeData; that change is persisted only
        // when a later save runs.
        Optional<HauntEventType> chained = nextChainEvent(data, hauntingLevel);
        if (chained.isPresent() && random.m_188501_() < 0.82F) {
            return chained.get();
        }

        List<HauntEventType> events = new ArrayList<>();
        int pressure = data.getHauntPressure();
        if (hauntingLevel >= 1) {
            events.add(HauntEventType.FOOTSTEPS);
            events.add(HauntEventType.TORCH_FLICKER);
            events.add(HauntEventType.BREATHING_BEHIND);
            events.add(HauntEventType.FAKE_BLOCK_BREAK);
            events.add(HauntEventType.CEILING_CRAWL);
            // With weight 1.0, addWeighted adds two copies, and a weight under 0.25 adds none.
            addWeighted(events, HauntEventType.FALSE_CAVE_SOUND, SomeonesHomeConfig.subtleEventWeight());
            addWeighted(events, HauntEventType.COLD_BREATH, SomeonesHomeConfig.subtleEventWeight());
            addWeighted(events, HauntEventType.CEILING_SETTLE, SomeonesHomeConfig.subtleEventWeight());
            // Pressure gates: 18 unlocks THE_HOUSE_LEARNS at level 1, 28 the stare events at level
            // 2, 35 sleep paralysis and eyes at level 3, 45 blackout and lock-in at level 4, and
            // 70 the extra level-5 copies.
            if (pressure >= 18) {
                events.add(HauntEventType.THE_HOUSE_LEARNS);
            }
        }
        if (hauntingLevel >= 2) {
            events.add(HauntEventType.KNOCK);
            events.add(HauntEventType.WINDOW_TAP);
            events.add(HauntEventType.CHEST_CREAK);
            events.add(HauntEventType.MINING_UNDER_BED);
            events.add(HauntEventType.LIGHT_WAVE);
            events.add(HauntEventType.DOOR_HANDLE_RATTLE);
            events.add(HauntEventType.WALL_SCRATCH_MARKS);
            events.add(HauntEventType.WHISPERED_NAME);
            events.add(HauntEventType.BREATHING_WINDOW_FOG);
            events.add(HauntEventType.PAINTING_TILT);
            events.add(HauntEventType.ITEM_FRAME_TURN);
            events.add(HauntEventType.REDSTONE_PULSE);
            events.add(HauntEventType.TRAPDOOR_TAPPING);
            addWeighted(events, HauntEventType.ROVING_OUTSIDE_FOOTSTEPS, SomeonesHomeConfig.subtleEventWeight());
            addWeighted(events, HauntEventType.ROOF_RAIN_STEPS, SomeonesHomeConfig.subtleEventWeight());
            addWeighted(events, HauntEventType.INTERRUPTED_CRAFT, SomeonesHomeConfig.subtleEventWeight());
            if (pressure >= 28) {
                events.add(HauntEventType.TURN_AROUND);
                events.add(HauntEventType.DOORWAY_STARE);
            }
        }
        if (hauntingLevel >= 3) {
            events.add(HauntEventType.SHADOW_SIGHTING);
            events.add(HauntEventType.MINING_UNDER_BED);
            events.add(HauntEventType.CREEPY_SIGN);
            events.add(HauntEventType.SIGN_MESSAGE_CHANGE);
            events.add(HauntEventType.CHEST_RENAMED);
            events.add(HauntEventType.DOOR_LEFT_OPEN);
            events.add(HauntEventType.CLOCK_STOPS);
            events.add(HauntEventType.HOME_COLD_ZONE);
            events.add(HauntEventType.WINDOW_HANDPRINT);
            events.add(HauntEventType.MINE_TUNNEL_LURE);
            events.add(HauntEventType.TREE_PEEK);
            events.add(HauntEventType.ROOF_STANDING);
            events.add(HauntEventType.PET_SCARE);
            events.add(HauntEventType.CHAT_HALLUCINATION);
            events.add(HauntEventType.THE_HOUSE_LEARNS);
            addWeighted(events, HauntEventType.LORE_NOTE, SomeonesHomeConfig.disturbanceEventWeight());
            addWeighted(events, HauntEventType.CHEST_GIFT, SomeonesHomeConfig.disturbanceEventWeight());
            if (SomeonesHomeConfig.enableFakeDeathMessages()) {
                addWeighted(events, HauntEventType.FAKE_FRIEND_DEATH, SomeonesHomeConfig.subtleEventWeight());
            }
            addWeighted(events, HauntEventType.COMPASS_DRIFT, SomeonesHomeConfig.subtleEventWeight());
            if (pressure >= 35) {
                events.add(HauntEventType.SLEEP_PARALYSIS);
                events.add(HauntEventType.EYES_IN_DARK);
            }
        }
        if (hauntingLevel >= 4) {
            events.add(HauntEventType.KNOCK);
            events.add(HauntEventType.FOOTSTEPS);
            events.add(HauntEventType.FAKE_CREEPER_HISS);
            events.add(HauntEventType.DOOR_LISTENING);
            events.add(HauntEventType.FAKE_DESPAWN);
            events.add(HauntEventType.DOORWAY_STARE);
            events.add(HauntEventType.TURN_AROUND);
            if (pressure >= 45) {
                addWeighted(events, HauntEventType.BEDROOM_BLACKOUT, SomeonesHomeConfig.aggressiveEventWeight());
                addWeighted(events, HauntEventType.LOCKED_IN, SomeonesHomeConfig.aggressiveEventWeight());
            }
        }
        if (hauntingLevel >= 5) {
            addWeighted(events, HauntEventType.BEDROOM_BLACKOUT, SomeonesHomeConfig.aggressiveEventWeight());
            addWeighted(events, HauntEventType.LOCKED_IN, SomeonesHomeConfig.aggressiveEventWeight());
            addWeighted(events, HauntEventType.SLEEP_PARALYSIS, SomeonesHomeConfig.aggressiveEventWeight());
            if (pressure >= 70) {
                addWeighted(events, HauntEventType.BEDROOM_BLACKOUT, SomeonesHomeConfig.aggressiveEventWeight());
                events.add(HauntEventType.THE_HOUSE_LEARNS);
                events.add(HauntEventType.EYES_IN_DARK);
            }
        }
        if (!SomeonesHomeConfig.enableForcedCameraScares()) {
            events.removeIf(type -> type == HauntEventType.TURN_AROUND);
        }
        addPersonalityWeights(events, data, hauntingLevel);
        return HauntTuning.pickEvent(events, random);
    }

    /**
     * A memory of 12 or more adds extra copies of events of that theme, with more events unlocking
     * at levels 3 and 4.
     */
    private static void addPersonalityWeights(List<HauntEventType> events, HomeData data, int hauntingLevel) {
        int doorMemory = data.getDoorMemory();
        int glassMemory = data.getGlassMemory();
        int bedMemory = data.getBedMemory();

        if (doorMemory >= 12) {
            addWeighted(events, HauntEventType.DOOR_HANDLE_RATTLE, memoryWeight(doorMemory, 0.8D));
            if (hauntingLevel >= 3) {
                addWeighted(events, HauntEventType.DOOR_LEFT_OPEN, memoryWeight(doorMemory, 0.55D));
                addWeighted(events, HauntEventType.DOORWAY_STARE, memoryWeight(doorMemory, 0.45D));
            }
            if (hauntingLevel >= 4) {
                addWeighted(events, HauntEventType.DOOR_LISTENING, memoryWeight(doorMemory, 0.75D));
                addWeighted(events, HauntEventType.LOCKED_IN, memoryWeight(doorMemory, 0.35D));
            }
        }
        if (glassMemory >= 12) {
            addWeighted(events, HauntEventType.WINDOW_TAP, memoryWeight(glassMemory, 0.8D));
            addWeighted(events, HauntEventType.BREATHING_WINDOW_FOG, memoryWeight(glassMemory, 0.55D));
            if (hauntingLevel >= 3) {
                addWeighted(events, HauntEventType.WINDOW_HANDPRINT, memoryWeight(glassMemory, 0.7D));
            }
            if (hauntingLevel >= 4) {
                addWeighted(events, HauntEventType.MIRROR_STARE, memoryWeight(glassMemory, 0.45D));
                addWeighted(events, HauntEventType.TURN_AROUND, memoryWeight(glassMemory, 0.35D));
            }
        }
        if (bedMemory >= 12) {
            addWeighted(events, HauntEventType.MINING_UNDER_BED, memoryWeight(bedMemory, 0.85D));
            if (hauntingLevel >= 3) {
                addWeighted(events, HauntEventType.BED_FOOTSTEP_CIRCLE, memoryWeight(bedMemory, 0.55D));
                addWeighted(events, HauntEventType.HOME_COLD_ZONE, memoryWeight(bedMemory, 0.35D));
                addWeighted(events, HauntEventType.SLEEP_PARALYSIS, memoryWeight(bedMemory, 0.45D));
            }
            if (hauntingLevel >= 4) {
                addWeighted(events, HauntEventType.UNDER_BED_CHECK, memoryWeight(bedMemory, 0.6D));
                addWeighted(events, HauntEventType.BEDROOM_BLACKOUT, memoryWeight(bedMemory, 0.35D));
            }
        }
    }

    /**
     * The weight is memory / 18 × scale, clamped to 0–4 (at most 8 copies). Example: door memory
     * 36 with scale 0.8 gives 1.6, so addWeighted adds round(3.2) = 3 copies. At memory 12 with
     * scale 0.35, the weight 0.233 rounds to 0 copies.
     */
    private static double memoryWeight(int memory, double scale) {
        return Math.min(4.0D, Math.max(0.0D, (memory / 18.0D) * scale));
    }

    // Each 0.5 of weight adds one more copy of the event to the pick list.
    private static void addWeighted(List<HauntEventType> events, HauntEventType type, double weight) {
        // Math.round rounds half up, so 0.25 becomes 0.5 and then 1 copy; negative weights give no
        // copies.
        int copies = Math.max(0, (int) Math.round(weight * 2.0D));
        for (int i = 0; i < copies; i++) {
            events.add(type);
        }
    }

    /**
     * Returns the expected chain event. The chain is cleared when its id is unknown, its step is
     * past the end, or the event's minimum level is above the current level. Example: the bed
     * chain at step 2 (SLEEP_PARALYSIS, minimum 3) is dropped for a level-2 player.
     */
    private static Optional<HauntEventType> nextChainEvent(HomeData data, int hauntingLevel) {
        if (!data.hasActiveChain()) {
            return Optional.empty();
        }
        HauntEventType[] chain = chainFor(data.getActiveChain());
        int step = data.getActiveChainStep();
        if (chain.length == 0 || step >= chain.length) {
            data.clearActiveChain();
            return Optional.empty();
        }
        HauntEventType type = chain[step];
        if (minLevelForEvent(type) > hauntingLevel) {
            data.clearActiveChain();
            return Optional.empty();
        }
        return Optional.of(type);
    }

    private static HauntEventType[] chainFor(String chainId) {
        return switch (chainId) {
            case CHAIN_GLASS -> GLASS_CHAIN;
            case CHAIN_DOOR -> DOOR_CHAIN;
            case CHAIN_BED -> BED_CHAIN;
            case CHAIN_HOUSE -> HOUSE_CHAIN;
            default -> new HauntEventType[0];
        };
    }

    /**
     * Unlike nextChainEvent, it only reads the chain. The bounds check guards against a stored
     * step outside the array.
     */
    private static boolean isCurrentChainEvent(HomeData data, HauntEventType type) {
        if (!data.hasActiveChain()) {
            return false;
        }
        HauntEventType[] chain = chainFor(data.getActiveChain());
        int step = data.getActiveChainStep();
        return step >= 0 && step < chain.length && chain[step] == type;
    }

    /**
     * Used only to validate chain steps. Types not listed, including most majors such as
     * LOCKED_IN, MIRROR_STARE and UNDER_BED_CHECK, need level 4.
     */
    private static int minLevelForEvent(HauntEventType type) {
        return switch (type) {
            case FOOTSTEPS, TORCH_FLICKER, COLD_BREATH, BREATHING_BEHIND, CEILING_CRAWL, FAKE_BLOCK_BREAK, FALSE_CAVE_SOUND, CEILING_SETTLE -> 1;
            case KNOCK, WINDOW_TAP, DOORWAY_STARE, CHEST_CREAK, MINING_UNDER_BED, LIGHT_WAVE, DOOR_HANDLE_RATTLE, WALL_SCRATCH_MARKS, WHISPERED_NAME, BREATHING_WINDOW_FOG, PAINTING_TILT, ITEM_FRAME_TURN, REDSTONE_PULSE, TRAPDOOR_TAPPING, TURN_AROUND, ROVING_OUTSIDE_FOOTSTEPS, ROOF_RAIN_STEPS, INTERRUPTED_CRAFT -> 2;
            case SLEEP_PARALYSIS, EYES_IN_DARK, CREEPY_SIGN, SIGN_MESSAGE_CHANGE, CHEST_RENAMED, DOOR_LEFT_OPEN, SHADOW_SIGHTING, BASE_DISTURBANCE, BELL_TOLL, CLOCK_STOPS, HOME_COLD_ZONE, BED_FOOTSTEP_CIRCLE, WINDOW_HANDPRINT, MINE_TUNNEL_LURE, TREE_PEEK, ROOF_STANDING, PET_SCARE, CHAT_HALLUCINATION, THE_HOUSE_LEARNS, LORE_NOTE, CHEST_GIFT, FAKE_FRIEND_DEATH, COMPASS_DRIFT -> 3;
            default -> 4;
        };
    }

    /**
     * Adds the event's pressure first. If the event is the chain's expected step, the step
     * advances; after the last step, the chain ends with 4 more pressure. Otherwise a chain member
     * starts or replaces its chain right after its own position: MIRROR_STARE is index 3 of the
     * glass chain, so TURN_AROUND becomes next.
     */
    private static void updateHauntMemory(HomeData data, HauntEventType type, long gameTime) {
        data.addHauntPressure(pressureForEvent(type));
        if (data.hasActiveChain()) {
            HauntEventType[] activeChain = chainFor(data.getActiveChain());
            int step = data.getActiveChainStep();
            if (step < activeChain.length && activeChain[step] == type) {
                int nextStep = step + 1;
                if (nextStep >= activeChain.length) {
                    data.clearActiveChain();
                    data.addHauntPressure(4);
                } else {
                    data.setActiveChain(data.getActiveChain(), nextStep, gameTime);
                }
                return;
            }
        }
        // Four types per chain can start it. BASE_DISTURBANCE is not in HOUSE_CHAIN, so
        // nextStepFor returns 0 and the house chain starts at THE_HOUSE_LEARNS.
        switch (type) {
            case WINDOW_TAP, MIRROR_STARE, BREATHING_WINDOW_FOG, WINDOW_HANDPRINT -> setFollowUpChain(data, CHAIN_GLASS, GLASS_CHAIN, type, gameTime);
            case DOOR_HANDLE_RATTLE, DOOR_LISTENING, DOOR_LEFT_OPEN, LOCKED_IN -> setFollowUpChain(data, CHAIN_DOOR, DOOR_CHAIN, type, gameTime);
            case MINING_UNDER_BED, SLEEP_PARALYSIS, UNDER_BED_CHECK, BED_FOOTSTEP_CIRCLE -> setFollowUpChain(data, CHAIN_BED, BED_CHAIN, type, gameTime);
            case BEDROOM_BLACKOUT, HOME_COLD_ZONE, THE_HOUSE_LEARNS, BASE_DISTURBANCE -> setFollowUpChain(data, CHAIN_HOUSE, HOUSE_CHAIN, type, gameTime);
            // Other events leave an existing chain alone unless pressure is 70 or more; in that
            // case the house chain is set to step 0, replacing any active chain.
            default -> {
                if (data.getHauntPressure() >= 70 && type != HauntEventType.THE_HOUSE_LEARNS) {
                    data.setActiveChain(CHAIN_HOUSE, 0, gameTime);
                }
            }
        }
    }

    /**
     * A starter at the end of its chain, such as UNDER_BED_CHECK (index 3 of 4), gives step 4, so
     * the chain is cleared instead.
     */
    private static void setFollowUpChain(HomeData data, String chainId, HauntEventType[] chain, HauntEventType type, long gameTime) {
        int nextStep = nextStepFor(chain, type);
        if (nextStep >= chain.length) {
            data.clearActiveChain();
            return;
        }
        data.setActiveChain(chainId, nextStep, gameTime);
    }

    /**
     * Returns the index after the first match, or 0 when the type is not in the chain, so the
     * chain runs from its start.
     */
    private static int nextStepFor(HauntEventType[] chain, HauntEventType type) {
        for (int i = 0; i < chain.length; i++) {
            if (chain[i] == type) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Pressure added per successful typed event: 8 for the three heaviest majors, down to 2 by
     * default.
     */
    private static int pressureForEvent(HauntEventType type) {
        return switch (type) {
            case BEDROOM_BLACKOUT, LOCKED_IN, SLEEP_PARALYSIS -> 8;
            case TURN_AROUND, THE_HOUSE_LEARNS, FAKE_DESPAWN, UNDER_BED_CHECK, EYES_IN_DARK -> 6;
            case MIRROR_STARE, DOORWAY_STARE, SHADOW_SIGHTING, WINDOW_HANDPRINT -> 5;
            case BASE_DISTURBANCE, CHEST_RENAMED, SIGN_MESSAGE_CHANGE, DOOR_LEFT_OPEN -> 4;
            default -> 2;
        };
    }

    /**
     * The three interest helpers feed addInterest in the order curiosity, fear, irritation. Subtle
     * sound events and gifts raise curiosity the most.
     */
    private static int interestCuriosity(HauntEventType type) {
        return switch (type) {
            case COLD_BREATH, FOOTSTEPS, FALSE_CAVE_SOUND, ROVING_OUTSIDE_FOOTSTEPS, CEILING_SETTLE -> 3;
            case LORE_NOTE, CHEST_GIFT, THE_HOUSE_LEARNS -> 5;
            default -> 1;
        };
    }

    /**
     * Majors return 6 before the switch is reached.
     */
    private static int interestFear(HauntEventType type) {
        if (isMajorEvent(type)) {
            return 6;
        }
        return switch (type) {
            case MIRROR_STARE, BREATHING_BEHIND, WHISPERED_NAME, WINDOW_HANDPRINT -> 3;
            default -> 1;
        };
    }

    private static int interestIrritation(HauntEventType type) {
        return switch (type) {
            case LOCKED_IN, DOOR_HANDLE_RATTLE, DOOR_LISTENING, DOOR_LEFT_OPEN, INTERRUPTED_CRAFT -> 4;
            case FAKE_CREEPER_HISS, FAKE_DESPAWN -> 3;
            default -> 1;
        };
    }

    /**
     * Checks from level 5 downward, so the highest level whose configured night count is met wins.
     * Fewer nights than the level-1 setting give 0, which stops all per-player haunting.
     */
    private static int levelForNights(int nights) {
        if (nights >= SomeonesHomeConfig.nightsRequiredForLevel5()) {
            return 5;
        }
        if (nights >= SomeonesHomeConfig.nightsRequiredForLevel4()) {
            return 4;
        }
        if (nights >= SomeonesHomeConfig.nightsRequiredForLevel3()) {
            return 3;
        }
        if (nights >= SomeonesHomeConfig.nightsRequiredForLevel2()) {
            return 2;
        }
        if (nights >= SomeonesHomeConfig.nightsRequiredForLevel1()) {
            return 1;
        }
        return 0;
    }

    /**
     * While an uncracked ward is active, 55% of checks return at once. At level 3+, being beyond
     * 200 blocks with the 12000-tick cooldown passed arms a pending disturbance, which runs once
     * the player is within 96 blocks. Example: 250 blocks out gives 62500 > 40000.
     */
    private static void handleAwayDisturbance(ServerPlayer player, HomeData data, long gameTime) {
        if (data.hasActiveWard()
            && !data.isWardCracked()
            && player.m_284548_().f_46441_.m_188501_() < 0.55F) {
            return;
        }
        double distanceSqr = distanceSqr(player.m_20183_(), data.getHomePos());
        if (data.getHauntingLevel() >= 3
            && distanceSqr > AWAY_DISTURBANCE_DISTANCE * AWAY_DISTURBANCE_DISTANCE
            && gameTime - data.getLastAwayDisturbanceTime() > AWAY_DISTURBANCE_COOLDOWN_TICKS) {
            data.setAwayDisturbancePending(true);
            data.setLastAwayDisturbanceTime(gameTime);
            data.save(player);
            return;
        }

        // The pending flag stays set if the trigger fails, so the disturbance is retried on later
        // checks. Arming needs level 3, but running it does not.
        if (!data.isAwayDisturbancePending() || distanceSqr > AWAY_DISTURBANCE_RETURN_DISTANCE * AWAY_DISTURBANCE_RETURN_DISTANCE) {
            return;
        }
        ServerLevel level = player.m_284548_();
        // Returns while level.m_46805_ rejects the home position, leaving the disturbance pending.
        if (!level.m_46805_(data.getHomePos())) {
            return;
        }
        if (BaseDisturbanceEvent.trigger(level, player, data)) {
            data.setAwayDisturbancePending(false);
            markEvent(player, data, gameTime, HauntEventType.BASE_DISTURBANCE);
        }
    }

    /**
     * Every success grants FIRST_HAUNT and an advancement keyed by the event id; five types also
     * grant a named one.
     */
    private static void awardForEvent(ServerPlayer player, HauntEventType type) {
        ModAdvancements.award(player, ModAdvancements.FIRST_HAUNT);
        ModAdvancements.award(player, type.id());
        switch (type) {
            case WINDOW_TAP -> ModAdvancements.award(player, ModAdvancements.WINDOW_TAP);
            case MINING_UNDER_BED -> ModAdvancements.award(player, ModAdvancements.MINING_UNDER_BED);
            case TORCH_FLICKER -> ModAdvancements.award(player, ModAdvancements.TORCH_FLICKER);
            case CREEPY_SIGN -> ModAdvancements.award(player, ModAdvancements.CREEPY_SIGN);
            case BASE_DISTURBANCE -> ModAdvancements.award(player, ModAdvancements.BASE_DISTURBED);
            default -> {
            }
        }
    }

    /**
     * Inflates the player's box by 96 blocks in every direction and excludes shadow guests from
     * the count.
     */
    private static boolean hasActiveHouseguest(ServerLevel level, ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(96.0D);
        return !level.m_6443_(HouseguestEntity.class, area, entity -> !entity.isShadowMode()).isEmpty();
    }

    /**
     * Tries 28 candidates and keeps the best-scoring one that has ground within 6 blocks of the
     * player's height and room for the houseguest's box. Returns empty if no candidate qualifies.
     */
    private static Optional<BlockPos> findSpawnPosition(ServerLevel level, ServerPlayer player, BlockPos homePos, boolean shadowMode) {
        Vec3 look = player.m_20154_().m_82541_();
        // A horizontal vector perpendicular to the look direction, built by swapping the look's
        // two horizontal components and negating one; it supplies the sideways offset.
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        RandomSource random = level.f_46441_;

        BlockPos best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int attempt = 0; attempt < 28; attempt++) {
            // The distance is 10–20 blocks for shadows and 14–30 otherwise; the sideways offset
            // spans ±9.
            double distance = shadowMode ? 10.0D + random.m_188500_() * 10.0D : 14.0D + random.m_188500_() * 16.0D;
            double side = (random.m_188500_() - 0.5D) * 18.0D;
            // Subtracting the scaled look vector puts the base point behind the player.
            Vec3 base = player.m_20182_().m_82546_(look.m_82490_(distance)).m_82549_(right.m_82490_(side));
            if (!shadowMode && random.m_188499_()) {
                // For regular guests, half the attempts instead pick a point within ±16 blocks of
                // the home (nextInt(33) − 16).
                base = Vec3.m_82512_(homePos).m_82520_(random.m_188503_(33) - 16, 0.0D, random.m_188503_(33) - 16);
            }
            BlockPos around = BlockPos.m_274561_(base.f_82479_, player.m_20186_(), base.f_82481_);

            Optional<BlockPos> ground = findGround(level, around);
            if (ground.isEmpty()) {
                continue;
            }
            // The houseguest's entity dimensions become a box at the ground position, and the spot
            // is skipped if the level's check on that box fails.
            AABB box = ModEntities.HOUSEGUEST.get().m_20680_().m_20393_(Vec3.m_82539_(ground.get()));
            if (!level.m_45772_(box)) {
                continue;
            }
            double score = spawnScore(level, player, ground.get(), shadowMode);
            if (score > bestScore) {
                bestScore = score;
                best = ground.get();
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Adds a view bonus, a darkness bonus, a range penalty and a 0–1 random tie-breaker. The view
     * bonus is 8 when the dot product of the look and the candidate direction is under 0.15, 3
     * under 0.45, and −8 otherwise. Darkness is 12 − light, floored at 0, and the range penalty is
     * for straying from 13 blocks (shadow) or 22. Example: a regular spot behind the player (dot
     * −0.9) at light 0 and 22 blocks scores 20 to 21.
     */
    private static double spawnScore(ServerLevel level, ServerPlayer player, BlockPos candidate, boolean shadowMode) {
        Vec3 toCandidate = Vec3.m_82512_(candidate).m_82546_(player.m_146892_()).m_82541_();
        double dot = player.m_20154_().m_82541_().m_82526_(toCandidate);
        int light = level.m_46803_(candidate);
        double distance = Math.sqrt(player.m_20238_(Vec3.m_82512_(candidate)));
        double peripheralBonus = dot < 0.15D ? 8.0D : dot < 0.45D ? 3.0D : -8.0D;
        double darknessBonus = Math.max(0, 12 - light);
        double rangeBonus = shadowMode ? -Math.abs(distance - 13.0D) * 0.25D : -Math.abs(distance - 22.0D) * 0.18D;
        return peripheralBonus + darknessBonus + rangeBonus + level.f_46441_.m_188500_();
    }

    /**
     * Scans from 6 above to 6 below and returns the highest feet position with two air blocks
     * above a block that passes the m_60783_ check for Direction.UP.
     */
    private static Optional<BlockPos> findGround(ServerLevel level, BlockPos around) {
        for (int y = 6; y >= -6; y--) {
            BlockPos feet = around.m_7918_(0, y, 0);
            BlockPos below = feet.m_7495_();
            if (level.m_8055_(feet).m_60795_()
                && level.m_8055_(feet.m_7494_()).m_60795_()
                && level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                return Optional.of(feet);
            }
        }
        return Optional.empty();
    }

    /**
     * Uses long differences so that large coordinates cannot overflow int when squared; the result
     * is the squared distance.
     */
    private static double distanceSqr(BlockPos a, BlockPos b) {
        long dx = (long) a.m_123341_() - b.m_123341_();
        long dy = (long) a.m_123342_() - b.m_123342_();
        long dz = (long) a.m_123343_() - b.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Scales by the configured haunt volume and caps at 2.0; a base of 0.34 with a setting of 8
     * gives 2.72, which is capped to 2.0.
     */
    private static float hauntVolume(float baseVolume) {
        return Math.min(2.0F, baseVolume * SomeonesHomeConfig.hauntSoundVolume());
    }

    /**
     * Needs level 3+, half the normal cooldown, a day time of 17950–18050 inclusive, and a 60%
     * roll scaled by the ward.
     */
    private static void maybeMidnightBell(ServerPlayer player, HomeData data, long gameTime) {
        if (data.getHauntingLevel() < 3 || gameTime - data.getLastEventTime() < SomeonesHomeConfig.minEventCooldownTicks() / 2L) {
            return;
        }
        long dayTime = player.m_284548_().m_46468_() % 24000L;
        if (dayTime < 17950L || dayTime > 18050L || player.m_284548_().f_46441_.m_188501_() > 0.60F * wardChanceMultiplier(data)) {
            return;
        }
        if (triggerEvent(HauntEventType.BELL_TOLL, player.m_284548_(), player, data)) {
            markEvent(player, data, gameTime, HauntEventType.BELL_TOLL);
        }
    }

    /**
     * With no regular, non-vanishing guest within 28 blocks, a faint heartbeat may play within 3
     * blocks of the player. This needs pressure 75+, night, a player tick that is a multiple of
     * 100, and a 35% roll times the ward.
     */
    private static void handleHeartbeat(ServerPlayer player, ServerLevel level, HomeData data) {
        AABB area = player.m_20191_().m_82400_(28.0D);
        List<HouseguestEntity> guests = level.m_6443_(HouseguestEntity.class, area, entity -> !entity.isShadowMode() && !entity.isVanishing());
        if (guests.isEmpty()) {
            if (data.getHauntPressure() >= 75 && isNight(level) && player.f_19797_ % 100 == 0 && level.f_46441_.m_188501_() < 0.35F * wardChanceMultiplier(data)) {
                BlockPos soundPos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(7) - 3, 0, level.f_46441_.m_188503_(7) - 3);
                level.m_5594_(null, soundPos, SoundEvents.f_215762_, SoundSource.HOSTILE, 0.22F, 0.55F);
            }
            return;
        }

        // These are squared distances: 25 is 5 blocks, 100 is 10 and 36 is 6.
        double nearest = guests.stream().mapToDouble(player::m_20280_).min().orElse(9999.0D);
        // The period shortens as the guest gets closer: 18 ticks within 5 blocks, 28 within 10,
        // and otherwise 44. Checked once a second, it beats in each second into which a period boundary falls.
        int period = nearest < 25.0D ? 18 : nearest < 100.0D ? 28 : 44;
        if (player.f_19797_ % period < 20) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.42F, nearest < 25.0D ? 1.25F : 0.85F);
        }
        // Within 6 blocks, pressure rises by 1 every 200 player ticks.
        if (nearest < 36.0D && player.f_19797_ % 200 == 0) {
            data.addHauntPressure(1);
            data.save(player);
        }
    }

    /**
     * Every 40 player ticks at night, sneaking within 6 blocks of the bed (36 squared) adds bed
     * memory, and a glass block in the line of sight within 6 blocks adds glass memory. Data is
     * saved only when one of these changed it, and door memory is not raised here.
     */
    private static void observeHousePersonality(ServerPlayer player, ServerLevel level, HomeData data) {
        if (player.f_19797_ % 40 != 0 || data.getHauntingLevel() <= 0 || !isNight(level)) {
            return;
        }
        boolean changed = false;
        if (player.m_6144_() && distanceSqr(player.m_20183_(), data.getHomePos()) <= 36) {
            data.addBedMemory(2);
            data.addInterest(0, 1, 0);
            changed = true;
        }
        if (isLookingAtGlass(level, player, 6.0D)) {
            data.addGlassMemory(2);
            data.addInterest(1, 1, 0);
            changed = true;
        }
        if (changed) {
            data.save(player);
        }
        // 160 is a multiple of 40, so this is reached on every fourth pass that gets past the
        // guard.
        if (player.f_19797_ % 160 == 0) {
            maybeShowPhysicalEvidence(player, level, data);
        }
    }

    /**
     * observeRoom always changes the data, so this method saves every time it gets past the
     * guard.
     */
    private static void observeExpandedMemory(ServerPlayer player, ServerLevel level, HomeData data) {
        if (!SomeonesHomeConfig.enableExpandedAmbience() || player.f_19797_ % 40 != 0 || data.getHauntingLevel() <= 0) {
            return;
        }
        // Cells are 8 × 4 × 8 blocks, and observeRoom receives the cell's corner.
        BlockPos roomCell = roomCell(player.m_20183_());
        data.observeRoom(roomCell);

        BlockPos lastPath = data.getLastPathPos();
        // Path memory grows when the player has moved at least 3 blocks (9 squared) since the
        // sample 40 ticks earlier and is near home.
        if (lastPath != null && lastPath.m_123331_(player.m_20183_()) >= 9.0D && isNearHome(player, data)) {
            data.addPathMemory(2);
        }
        data.setLastPathPos(player.m_20183_());

        // Five or more lit blocks nearby add light memory and one or none subtract it, so light
        // memory can go negative; maybeRunExpandedAmbience uses its absolute value.
        int nearbyLights = countNearbyLights(level, player.m_20183_(), 8);
        if (nearbyLights >= 5) {
            data.addLightMemory(2);
            if (data.getHauntingLevel() >= 4 && player.f_19797_ % 200 == 0) {
                data.addHauntPressure(1);
            }
        } else if (nearbyLights <= 1) {
            data.addLightMemory(-2);
        }

        // When the player's fields f_36096_ and f_36095_ differ, scans radius 5 for storage blocks
        // and then for crafting blocks. Each scan reads 11 × 5 × 11 = 605 states, and a crafting
        // hit overwrites a storage hit as the focus.
        if (player.f_36096_ != player.f_36095_) {
            findNearbyBlock(level, player.m_20183_(), 5, state -> state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock)
                .ifPresent(pos -> {
                    data.rememberStorage(pos);
                    data.setFocusPos(pos);
                });
            findNearbyBlock(level, player.m_20183_(), 5, state -> state.m_60734_() instanceof CraftingTableBlock || state.m_60734_() instanceof FurnaceBlock)
                .ifPresent(pos -> {
                    data.rememberCrafting(pos);
                    data.setFocusPos(pos);
                });
        }

        // findImportantDoor searches around the home, but the door is remembered only if the
        // player is within 5 blocks of it (25 squared).
        HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24)
            .filter(pos -> player.m_20238_(Vec3.m_82512_(pos)) <= 25.0D)
            .ifPresent(pos -> {
                data.rememberExit(pos);
                data.setFocusPos(pos);
            });

        // Being in the favourite room cell while room memory is 18+ raises its corruption by 1 per
        // pass.
        if (data.getFavoriteRoom() != null && roomCell.equals(data.getFavoriteRoom()) && data.getRoomMemory() >= 18) {
            data.addSafeRoomCorruption(1);
        }

        if (isNight(level)) {
            // At level 2+ while player.m_20142_() holds, a 20% roll times the ward plays breathing
            // and adds 1 pressure.
            if (player.m_20142_()
                && data.getHauntingLevel() >= 2
                && level.f_46441_.m_188501_() < 0.20F * wardChanceMultiplier(data)) {
                level.m_5594_(null, player.m_20183_(), ModSounds.HOUSEGUEST_BREATH.get(), SoundSource.HOSTILE, hauntVolume(0.34F), 0.42F);
                data.addHauntPressure(1);
            }
            maybeRunExpandedAmbience(player, level, data);
        }

        data.save(player);
    }

    /**
     * Every 40 player ticks, sends the level, the pressure, the dominant memory code and whether
     * the player is near home.
     */
    private static void sendAtmosphereState(ServerPlayer player, HomeData data) {
        if (player.f_19797_ % 40 != 0 || !SomeonesHomeConfig.enableClientAtmosphere()) {
            return;
        }
        ModNetwork.sendAtmosphere(player, data.getHauntingLevel(), data.getHauntPressure(), dominantMemory(data), isNearHome(player, data));
    }

    /**
     * Codes are 0 door, 1 glass, 2 bed and 3 for any expanded memory; ties keep the earlier code.
     * Example: door 10, glass 10, bed 15 and room 20 give 3.
     */
    private static int dominantMemory(HomeData data) {
        int bestType = 0;
        int best = data.getDoorMemory();
        if (data.getGlassMemory() > best) {
            best = data.getGlassMemory();
            bestType = 1;
        }
        if (data.getBedMemory() > best) {
            best = data.getBedMemory();
            bestType = 2;
        }
        int expanded = Math.max(data.getRoomMemory(), Math.max(data.getPathMemory(), Math.max(data.getStorageMemory(), Math.max(data.getCraftingMemory(), data.getExitMemory()))));
        if (expanded > best) {
            bestType = 3;
        }
        return bestType;
    }

    /**
     * The strongest expanded memory must be 10+ and the player tick a multiple of 200. The chance
     * is min(0.48, 0.06 + memory/260 + pressure/500), so memory 52 and pressure 100 give 0.46
     * before the ward multiplier. One of the 22 actions is then picked uniformly; several have
     * their own gates and may do nothing.
     */
    private static void maybeRunExpandedAmbience(ServerPlayer player, ServerLevel level, HomeData data) {
        int memory = Math.max(
            data.getRoomMemory(),
            Math.max(data.getPathMemory(),
                Math.max(Math.abs(data.getLightMemory()),
                    Math.max(data.getStorageMemory(),
                        Math.max(data.getCraftingMemory(), data.getExitMemory())))));
        if (memory < 10 || player.f_19797_ % 200 != 0) {
            return;
        }
        float chance = Math.min(0.48F, 0.06F + memory / 260.0F + data.getHauntPressure() / 500.0F);
        if (level.f_46441_.m_188501_() > chance * wardChanceMultiplier(data)) {
            return;
        }
        List<Runnable> actions = new ArrayList<>();
        actions.add(() -> ignoredRoomNoise(level, player, data));
        actions.add(() -> safeRoomCorruption(level, player, data));
        actions.add(() -> wrongFootstepTiming(level, player));
        actions.add(() -> floorboardPop(level, player));
        actions.add(() -> waterDrip(level, player));
        actions.add(() -> ceilingDust(level, player));
        actions.add(() -> muffledTalking(level, player));
        actions.add(() -> farAwayCrying(level, player, data));
        actions.add(() -> fakeAnimalNoise(level, player));
        actions.add(() -> doorOnlyUnseen(level, player, data));
        actions.add(() -> blockedPathNudge(level, player, data));
        actions.add(() -> favoriteStorageActivity(level, data));
        actions.add(() -> hauntedCraftingActivity(level, data));
        actions.add(() -> favoriteExitActivity(level, data));
        actions.add(() -> fakeFurnaceCooking(level, player, data));
        actions.add(() -> stairCreakTrail(level, player));
        actions.add(() -> visualIllusion(level, player, data));
        actions.add(() -> underBedHeartbeat(level, player, data));
        actions.add(() -> doNotAnswerWhisper(player, level));
        actions.add(() -> playerNameMimicry(player, level));
        actions.add(() -> fakeAchievementPopup(player, level));
        actions.add(() -> musicDiscCorruption(level, data));
        actions.get(level.f_46441_.m_188503_(actions.size())).run();
    }

    /**
     * floorDiv rounds toward negative infinity, so x = −1 maps to −8, not 0.
     */
    private static BlockPos roomCell(BlockPos pos) {
        return new BlockPos(Math.floorDiv(pos.m_123341_(), 8) * 8, Math.floorDiv(pos.m_123342_(), 4) * 4, Math.floorDiv(pos.m_123343_(), 8) * 8);
    }

    /**
     * Counts non-air blocks with a light value of 11 or more in a 17 × 7 × 17 box and stops at 8,
     * since callers only compare against 5 and 1.
     */
    private static int countNearbyLights(ServerLevel level, BlockPos center, int radius) {
        int count = 0;
        for (BlockPos scan : BlockPos.m_121940_(center.m_7918_(-radius, -3, -radius), center.m_7918_(radius, 3, radius))) {
            if (level.m_46803_(scan) >= 11 && !level.m_8055_(scan).m_60795_()) {
                count++;
                if (count >= 8) {
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * Plays only when the favourite room is at least 12 blocks away (144 squared), at a random
     * spot within 3 blocks of it.
     */
    private static void ignoredRoomNoise(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos room = data.getFavoriteRoom();
        if (room == null || player.m_20238_(Vec3.m_82512_(room)) < 144.0D) {
            return;
        }
        BlockPos pos = room.m_7918_(level.f_46441_.m_188503_(7) - 3, 1, level.f_46441_.m_188503_(7) - 3);
        level.m_5594_(null, pos, ModSounds.SOFT_CREAK.get(), SoundSource.BLOCKS, hauntVolume(0.36F), 0.60F);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.25D, pos.m_123343_() + 0.5D, 4, 0.18D, 0.04D, 0.18D, 0.003D);
    }

    /**
     * Acts only inside the favourite room cell once corruption reaches 12. At 45+, a coin flip
     * adds a client pulse, which is weaker in accessibility mode.
     */
    private static void safeRoomCorruption(ServerLevel level, ServerPlayer player, HomeData data) {
        if (data.getFavoriteRoom() == null || data.getSafeRoomCorruption() < 12 || !roomCell(player.m_20183_()).equals(data.getFavoriteRoom())) {
            return;
        }
        level.m_5594_(null, player.m_20183_(), ModSounds.NORMAL_RETURN.get(), SoundSource.AMBIENT, hauntVolume(0.30F), 0.45F);
        level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 0.05D, player.m_20189_(), 14, 1.2D, 0.02D, 1.2D, 0.002D);
        if (data.getSafeRoomCorruption() >= 45 && level.f_46441_.m_188499_()) {
            ModNetwork.sendScarePulse(player, 1, 45, SomeonesHomeConfig.accessibilityMode() ? 0.25F : 0.55F);
        }
    }

    /**
     * Returns for a nearly still player. Otherwise the step plays 10 ticks later, 1.4 blocks
     * behind where the player stood.
     */
    private static void wrongFootstepTiming(ServerLevel level, ServerPlayer player) {
        if (player.m_20184_().m_165925_() < 0.0025D) {
            return;
        }
        BlockPos behind = BlockPos.m_274446_(player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(1.4D)));
        scheduleDelayedAction(level, 10, () -> level.m_5594_(null, behind, SoundEvents.f_12638_, SoundSource.HOSTILE, hauntVolume(0.34F), 0.72F));
    }

    /**
     * Takes its sound from the sound type of the block under a random spot within 4 blocks, so the
     * noise matches that floor.
     */
    private static void floorboardPop(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(9) - 4, -1, level.f_46441_.m_188503_(9) - 4);
        BlockState state = level.m_8055_(pos);
        level.m_5594_(null, pos.m_7494_(), state.m_60827_().m_56778_(), SoundSource.BLOCKS, hauntVolume(0.42F), 1.65F);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() + 1.02D, pos.m_123343_() + 0.5D, 6, 0.2D, 0.02D, 0.2D, 0.008D);
    }

    private static void waterDrip(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(9) - 4, 2 + level.f_46441_.m_188503_(3), level.f_46441_.m_188503_(9) - 4);
        level.m_5594_(null, pos, SoundEvents.f_144128_, SoundSource.AMBIENT, hauntVolume(0.38F), 0.75F);
        level.m_8767_(ParticleTypes.f_123803_, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 3, 0.12D, 0.02D, 0.12D, 0.0D);
    }

    /**
     * Uses the first non-air block 2 to 6 above the player and does nothing when that space is all
     * air.
     */
    private static void ceilingDust(ServerLevel level, ServerPlayer player) {
        for (int y = 2; y <= 6; y++) {
            BlockPos pos = player.m_20183_().m_6630_(y);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) {
                level.m_5594_(null, pos, ModSounds.SOFT_CREAK.get(), SoundSource.BLOCKS, hauntVolume(0.30F), 0.82F);
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() - 0.05D, pos.m_123343_() + 0.5D, 10, 0.45D, 0.01D, 0.45D, 0.008D);
                return;
            }
        }
    }

    private static void muffledTalking(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(7) - 3, 1, level.f_46441_.m_188503_(7) - 3);
        level.m_5594_(null, pos, ModSounds.WIND_VOICE.get(), SoundSource.AMBIENT, hauntVolume(0.32F), 0.38F);
    }

    /**
     * Needs pressure 60+ and a 1-in-5 roll. The sound comes from up to 24 blocks around the home.
     */
    private static void farAwayCrying(ServerLevel level, ServerPlayer player, HomeData data) {
        if (data.getHauntPressure() < 60 || level.f_46441_.m_188503_(5) != 0) {
            return;
        }
        BlockPos pos = data.getHomePos().m_7918_(level.f_46441_.m_188503_(49) - 24, 1, level.f_46441_.m_188503_(49) - 24);
        level.m_5594_(null, pos, ModSounds.WHISPER.get(), SoundSource.AMBIENT, hauntVolume(0.26F), 0.24F);
    }

    private static void fakeAnimalNoise(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(9) - 4, 0, level.f_46441_.m_188503_(9) - 4);
        switch (level.f_46441_.m_188503_(4)) {
            case 0 -> level.m_5594_(null, pos, SoundEvents.f_11830_, SoundSource.AMBIENT, hauntVolume(0.30F), 0.55F);
            case 1 -> level.m_5594_(null, pos, SoundEvents.f_12341_, SoundSource.AMBIENT, hauntVolume(0.30F), 0.55F);
            case 2 -> level.m_5594_(null, pos, SoundEvents.f_12625_, SoundSource.AMBIENT, hauntVolume(0.30F), 0.65F);
            default -> level.m_5594_(null, pos, SoundEvents.f_12503_, SoundSource.AMBIENT, hauntVolume(0.28F), 0.45F);
        }
    }

    /**
     * Uses the favourite exit, or else a door found near the home, and acts only when the player
     * is not facing it (dot 0.2 or below). The door flips, and 45 ticks later it is set back to
     * its original open value if it is still a door; any other block is left alone.
     */
    private static void doorOnlyUnseen(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> door = data.getFavoriteExit() != null
            ? Optional.of(data.getFavoriteExit())
            : HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24);
        if (door.isEmpty() || isLookingToward(player, door.get(), 0.20D)) {
            return;
        }
        BlockPos pos = door.get();
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof DoorBlock && state.m_61138_(BlockStateProperties.f_61446_)) {
            boolean open = state.m_61143_(BlockStateProperties.f_61446_);
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, !open), 10);
            level.m_5594_(null, pos, open ? SoundEvents.f_12626_ : SoundEvents.f_12627_, SoundSource.BLOCKS, 0.38F, 0.58F);
            scheduleDelayedAction(level, 45, () -> {
                BlockState current = level.m_8055_(pos);
                if (current.m_60734_() instanceof DoorBlock && current.m_61138_(BlockStateProperties.f_61446_)) {
                    level.m_7731_(pos, current.m_61124_(BlockStateProperties.f_61446_, open), 10);
                }
            });
        }
    }

    /**
     * Needs path memory 20+. Flips the first trapdoor found 2 blocks away in a horizontal
     * direction, without restoring it; otherwise plays a latch click 3 blocks away in a random
     * direction.
     */
    private static void blockedPathNudge(ServerLevel level, ServerPlayer player, HomeData data) {
        if (data.getPathMemory() < 20) {
            return;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos pos = player.m_20183_().m_5484_(direction, 2);
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_() instanceof TrapDoorBlock && state.m_61138_(BlockStateProperties.f_61446_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, !state.m_61143_(BlockStateProperties.f_61446_)), 10);
                level.m_5594_(null, pos, SoundEvents.f_12629_, SoundSource.BLOCKS, 0.30F, 0.55F);
                return;
            }
        }
        level.m_5594_(null, player.m_20183_().m_5484_(Direction.Plane.HORIZONTAL.m_235690_(level.f_46441_), 3), ModSounds.LATCH_CLICK.get(), SoundSource.BLOCKS, 0.20F, 0.48F);
    }

    /**
     * Storage, crafting and exit activity each need their remembered position and a memory of 12+.
     */
    private static void favoriteStorageActivity(ServerLevel level, HomeData data) {
        BlockPos pos = data.getFavoriteStorage();
        if (pos == null || data.getStorageMemory() < 12) {
            return;
        }
        level.m_5594_(null, pos, ModSounds.CHEST_CREAK.get(), SoundSource.BLOCKS, 0.32F, 0.55F);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, 5, 0.25D, 0.12D, 0.25D, 0.004D);
    }

    private static void hauntedCraftingActivity(ServerLevel level, HomeData data) {
        BlockPos pos = data.getFavoriteCrafting();
        if (pos == null || data.getCraftingMemory() < 12) {
            return;
        }
        level.m_5594_(null, pos, ModSounds.WHISPER.get(), SoundSource.BLOCKS, 0.22F, 0.50F);
        level.m_8767_(ParticleTypes.f_123809_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.1D, pos.m_123343_() + 0.5D, 10, 0.35D, 0.12D, 0.35D, 0.02D);
    }

    private static void favoriteExitActivity(ServerLevel level, HomeData data) {
        BlockPos pos = data.getFavoriteExit();
        if (pos == null || data.getExitMemory() < 12) {
            return;
        }
        level.m_5594_(null, pos, ModSounds.CHAIN_RATTLE.get(), SoundSource.BLOCKS, 0.24F, 0.55F);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.2D, pos.m_123343_() + 0.5D, 6, 0.12D, 0.25D, 0.12D, 0.004D);
    }

    /**
     * Looks for a furnace around the home first (up to 60025 states at radius 24) and searches
     * around the player only if none is found. Sets property f_61443_ to true, then 70 ticks later
     * writes back the captured original value if the same block is still there.
     */
    private static void fakeFurnaceCooking(ServerLevel level, ServerPlayer player, HomeData data) {
        Optional<BlockPos> furnace = findNearbyBlock(level, data.getHomePos(), 24, blockState -> blockState.m_60734_() instanceof FurnaceBlock)
            .or(() -> findNearbyBlock(level, player.m_20183_(), 8, blockState -> blockState.m_60734_() instanceof FurnaceBlock));
        if (furnace.isEmpty()) {
            return;
        }
        BlockPos pos = furnace.get();
        BlockState state = level.m_8055_(pos);
        if (!state.m_61138_(BlockStateProperties.f_61443_)) {
            return;
        }
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_11907_, SoundSource.BLOCKS, 0.32F, 0.62F);
        scheduleDelayedAction(level, 70, () -> {
            BlockState current = level.m_8055_(pos);
            if (current.m_60713_(state.m_60734_()) && current.m_61138_(BlockStateProperties.f_61443_)) {
                level.m_7731_(pos, current.m_61124_(BlockStateProperties.f_61443_, state.m_61143_(BlockStateProperties.f_61443_)), 3);
            }
        });
    }

    /**
     * Collects stairs in a 13 × 8 × 13 box and plays up to four creaks 9 ticks apart. Positions
     * are picked at random, with repeats allowed.
     */
    private static void stairCreakTrail(ServerLevel level, ServerPlayer player) {
        List<BlockPos> stairs = new ArrayList<>();
        for (BlockPos scan : BlockPos.m_121940_(player.m_20183_().m_7918_(-6, -3, -6), player.m_20183_().m_7918_(6, 4, 6))) {
            if (level.m_8055_(scan).m_60734_() instanceof StairBlock) {
                stairs.add(scan.m_7949_());
            }
        }
        for (int i = 0; i < Math.min(4, stairs.size()); i++) {
            BlockPos pos = stairs.get(level.f_46441_.m_188503_(stairs.size()));
            scheduleDelayedAction(level, i * 9, () -> level.m_5594_(null, pos, ModSounds.SOFT_CREAK.get(), SoundSource.BLOCKS, 0.22F, 0.60F));
        }
    }

    /**
     * Nine cases picked uniformly; the default covers roll 8.
     */
    private static void visualIllusion(ServerLevel level, ServerPlayer player, HomeData data) {
        switch (level.f_46441_.m_188503_(9)) {
            case 0 -> smokeFace(level, player);
            case 1 -> wallShadow(level, player);
            case 2 -> lanternSwing(level, data);
            case 3 -> darkCorner(level, player);
            case 4 -> floorFog(level, player);
            case 5 -> paintingEyes(level, player);
            case 6 -> windowReflection(level, player, data);
            case 7 -> doorwayHand(level, data);
            default -> ceilingSilhouette(level, player);
        }
    }

    private static void smokeFace(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(5) - 2, 1, level.f_46441_.m_188503_(5) - 2);
        level.m_5594_(null, pos, ModSounds.LOW_DRONE.get(), SoundSource.AMBIENT, 0.16F, 0.70F);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.4D, pos.m_123343_() + 0.5D, 18, 0.18D, 0.32D, 0.02D, 0.002D);
    }

    private static void wallShadow(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_5484_(Direction.Plane.HORIZONTAL.m_235690_(level.f_46441_), 4).m_7494_();
        level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.7D, pos.m_123343_() + 0.5D, 8, 0.06D, 0.5D, 0.06D, 0.0D);
    }

    private static void lanternSwing(ServerLevel level, HomeData data) {
        findNearbyBlock(level, data.getHomePos(), 24, state -> state.m_60734_() instanceof LanternBlock).ifPresent(pos -> {
            level.m_5594_(null, pos, ModSounds.CHAIN_RATTLE.get(), SoundSource.BLOCKS, 0.18F, 0.80F);
            level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.2D, pos.m_123343_() + 0.5D, 5, 0.18D, 0.04D, 0.18D, 0.003D);
        });
    }

    private static void darkCorner(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(9) - 4, 0, level.f_46441_.m_188503_(9) - 4);
        if (level.m_46803_(pos) <= 7) {
            level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 16, 0.45D, 0.45D, 0.45D, 0.002D);
        }
    }

    private static void floorFog(ServerLevel level, ServerPlayer player) {
        level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 0.05D, player.m_20189_(), 24, 1.6D, 0.02D, 1.6D, 0.001D);
    }

    private static void paintingEyes(ServerLevel level, ServerPlayer player) {
        level.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(), SoundSource.AMBIENT, 0.18F, 0.62F);
        BlockPos pos = player.m_20183_().m_7918_(level.f_46441_.m_188503_(7) - 3, 1, level.f_46441_.m_188503_(7) - 3);
        level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.2D, pos.m_123343_() + 0.5D, 2, 0.08D, 0.04D, 0.08D, 0.0D);
    }

    private static void windowReflection(ServerLevel level, ServerPlayer player, HomeData data) {
        HomeStructureAnalyzer.findWindow(level, data.getHomePos(), 24).ifPresent(pos -> {
            level.m_5594_(null, pos, ModSounds.GLASS_SQUEAK.get(), SoundSource.BLOCKS, 0.24F, 0.42F);
            level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.68D, pos.m_123343_() + 0.5D, 8, 0.12D, 0.18D, 0.12D, 0.0D);
            level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D, 10, 0.16D, 0.20D, 0.16D, 0.003D);
            spawnWindowReflection(level, player, data, pos);
        });
    }

    /**
     * Places a houseguest beside a window in reflection mode for 58–85 ticks. Unlike
     * spawnHouseguestNear, it checks neither the config nor existing guests and does not change
     * pressure. If no side qualifies, the created entity is never added to the level.
     */
    private static void spawnWindowReflection(ServerLevel level, ServerPlayer player, HomeData data, BlockPos glassPos) {
        HouseguestEntity houseguest = ModEntities.HOUSEGUEST.get().m_20615_(level);
        if (houseguest == null) {
            return;
        }
        // Pick the free spot beside the glass that is farthest from the player.
        BlockPos best = null;
        double bestDistance = -1.0D;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos candidate = glassPos.m_121945_(direction);
            if (!level.m_8055_(candidate).m_60795_() || !level.m_8055_(candidate.m_7494_()).m_60795_()) {
                continue;
            }
            BlockPos below = candidate.m_7495_();
            if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                continue;
            }
            Vec3 spawn = Vec3.m_82539_(candidate);
            AABB box = ModEntities.HOUSEGUEST.get().m_20680_().m_20393_(spawn);
            if (!level.m_45772_(box)) {
                continue;
            }
            double distance = player.m_20238_(Vec3.m_82512_(candidate));
            if (distance > bestDistance) {
                bestDistance = distance;
                best = candidate.m_7949_();
            }
        }
        if (best == null) {
            return;
        }
        Vec3 spawn = Vec3.m_82539_(best);
        Vec3 toGlass = Vec3.m_82512_(glassPos).m_82546_(spawn);
        // atan2 gives the angle of the vector toward the glass in degrees; subtracting 90 converts
        // it to the yaw that faces the glass.
        float yaw = (float) (Math.atan2(toGlass.f_82481_, toGlass.f_82479_) * 180.0D / Math.PI) - 90.0F;
        houseguest.m_7678_(spawn.f_82479_, best.m_123342_(), spawn.f_82481_, yaw, 0.0F);
        houseguest.setHome(data.getHomeDimension(), data.getHomePos());
        houseguest.m_6710_(player);
        houseguest.setActionMode(HouseguestEntity.ACTION_REFLECTION, 58 + level.f_46441_.m_188503_(28));
        level.m_7967_(houseguest);
    }

    private static void doorwayHand(ServerLevel level, HomeData data) {
        HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24).ifPresent(pos -> {
            level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.15D, pos.m_123343_() + 0.5D, 10, 0.05D, 0.32D, 0.05D, 0.002D);
        });
    }

    private static void ceilingSilhouette(ServerLevel level, ServerPlayer player) {
        BlockPos pos = player.m_20183_().m_6630_(3);
        level.m_5594_(null, pos, ModSounds.CLOTH_DRAG.get(), SoundSource.HOSTILE, 0.18F, 0.48F);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() - 0.1D, pos.m_123343_() + 0.5D, 18, 0.6D, 0.02D, 0.18D, 0.002D);
    }

    /**
     * Within 7 blocks of the bed (49 squared) and with bed memory 18+, a heartbeat plays from the
     * block under the bed.
     */
    private static void underBedHeartbeat(ServerLevel level, ServerPlayer player, HomeData data) {
        if (player.m_20238_(Vec3.m_82512_(data.getHomePos())) > 49.0D || data.getBedMemory() < 18) {
            return;
        }
        level.m_5594_(null, data.getHomePos().m_7495_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.28F, 0.62F);
    }

    /**
     * Fires on a 1-in-4 roll.
     */
    private static void doNotAnswerWhisper(ServerPlayer player, ServerLevel level) {
        if (level.f_46441_.m_188503_(4) == 0) {
            player.m_5661_(Component.m_237113_("Do not answer.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
            level.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.22F, 0.50F);
        }
    }

    /**
     * Skipped in streamer mode and otherwise fires on a 1-in-5 roll. The message is formatted like
     * a chat line using the player's own name.
     */
    private static void playerNameMimicry(ServerPlayer player, ServerLevel level) {
        if (SomeonesHomeConfig.streamerMode() || level.f_46441_.m_188503_(5) != 0) {
            return;
        }
        player.m_213846_(Component.m_237113_("<" + player.m_36316_().getName() + "> are you still home?")
            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Fires on a 1-in-7 roll, with the revoke line following 45 ticks later.
     */
    private static void fakeAchievementPopup(ServerPlayer player, ServerLevel level) {
        if (level.f_46441_.m_188503_(7) != 0) {
            return;
        }
        player.m_5661_(Component.m_237113_("Advancement Made! [You Let It In]").m_130940_(ChatFormatting.DARK_PURPLE), false);
        scheduleDelayedAction(player.m_284548_(), 45, () -> player.m_5661_(Component.m_237113_("Advancement Revoked.").m_130940_(ChatFormatting.DARK_GRAY), false));
    }

    private static void musicDiscCorruption(ServerLevel level, HomeData data) {
        findNearbyBlock(level, data.getHomePos(), 24, state -> state.m_60734_() instanceof JukeboxBlock).ifPresent(pos -> {
            level.m_5594_(null, pos, ModSounds.LOW_DRONE.get(), SoundSource.RECORDS, 0.26F, 0.36F);
        });
    }

    /**
     * Compares the dot product of the look and the direction to the block centre with the
     * threshold; 0.2 means within about 78 degrees of the view direction.
     */
    private static boolean isLookingToward(ServerPlayer player, BlockPos pos, double threshold) {
        Vec3 toPos = Vec3.m_82512_(pos).m_82546_(player.m_146892_()).m_82541_();
        return player.m_20154_().m_82541_().m_82526_(toPos) > threshold;
    }

    /**
     * The strongest of door, glass and bed memory must be 14+. The chance is min(0.55, 0.08 +
     * memory/220 + pressure/420), so memory 44 and pressure 84 give 0.48 before the ward. One
     * evidence kind is chosen among those whose memory is 14+.
     */
    private static void maybeShowPhysicalEvidence(ServerPlayer player, ServerLevel level, HomeData data) {
        int strongestMemory = Math.max(data.getDoorMemory(), Math.max(data.getGlassMemory(), data.getBedMemory()));
        if (strongestMemory < 14) {
            return;
        }
        float chance = Math.min(0.55F, 0.08F + strongestMemory / 220.0F + data.getHauntPressure() / 420.0F);
        if (level.f_46441_.m_188501_() > chance * wardChanceMultiplier(data)) {
            return;
        }
        List<Runnable> evidence = new ArrayList<>();
        if (data.getDoorMemory() >= 14) {
            evidence.add(() -> showDoorEvidence(level, data));
        }
        if (data.getGlassMemory() >= 14) {
            evidence.add(() -> showGlassEvidence(level, data));
        }
        if (data.getBedMemory() >= 14) {
            evidence.add(() -> showBedEvidence(level, player, data));
        }
        if (!evidence.isEmpty()) {
            evidence.get(level.f_46441_.m_188503_(evidence.size())).run();
        }
    }

    /**
     * Plays sounds and particles at the important door, with a second burst at pressure 55+. Glass
     * evidence uses a threshold of 45, and bed evidence uses 50 and needs the player within 48
     * blocks.
     */
    private static void showDoorEvidence(ServerLevel level, HomeData data) {
        Optional<BlockPos> door = HomeStructureAnalyzer.findImportantDoor(level, data.getHomePos(), 24);
        if (door.isEmpty()) {
            return;
        }
        BlockPos pos = door.get();
        BlockState state = level.m_8055_(pos);
        level.m_5594_(null, pos, ModSounds.LATCH_CLICK.get(), SoundSource.BLOCKS, 0.18F, 0.55F + level.f_46441_.m_188501_() * 0.12F);
        level.m_5594_(null, pos, state.m_60827_().m_56778_(), SoundSource.BLOCKS, 0.15F, 0.45F);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
            pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, 8, 0.04D, 0.42D, 0.04D, 0.015D);
        if (data.getHauntPressure() >= 55) {
            level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.25D, pos.m_123343_() + 0.5D, 5, 0.12D, 0.25D, 0.12D, 0.006D);
        }
    }

    private static void showGlassEvidence(ServerLevel level, HomeData data) {
        Optional<BlockPos> glass = HomeStructureAnalyzer.findWindow(level, data.getHomePos(), 24);
        if (glass.isEmpty()) {
            return;
        }
        BlockPos pos = glass.get();
        level.m_5594_(null, pos, ModSounds.GLASS_SQUEAK.get(), SoundSource.BLOCKS, 0.18F, 0.62F + level.f_46441_.m_188501_() * 0.12F);
        level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.65D, pos.m_123343_() + 0.5D, 12, 0.18D, 0.18D, 0.18D, 0.004D);
        if (data.getHauntPressure() >= 45) {
            level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D, 2, 0.06D, 0.08D, 0.06D, 0.0D);
        }
    }

    private static void showBedEvidence(ServerLevel level, ServerPlayer player, HomeData data) {
        BlockPos bed = data.getHomePos();
        if (player.m_20238_(Vec3.m_82512_(bed)) > 48.0D * 48.0D) {
            return;
        }
        BlockPos under = bed.m_7495_();
        level.m_5594_(null, bed, ModSounds.BED_CREAK.get(), SoundSource.BLOCKS, 0.18F, 0.55F);
        level.m_8767_(ParticleTypes.f_123796_, under.m_123341_() + 0.5D, under.m_123342_() + 0.35D, under.m_123343_() + 0.5D, 10, 0.42D, 0.08D, 0.42D, 0.003D);
        if (data.getHauntPressure() >= 50) {
            level.m_8767_(ParticleTypes.f_123746_, under.m_123341_() + 0.5D, under.m_123342_() + 0.45D, under.m_123343_() + 0.5D, 3, 0.22D, 0.05D, 0.22D, 0.0D);
        }
    }

    /**
     * Steps 0.5 blocks at a time from the eye, distance × 2 steps (12 for 6 blocks). Returns true
     * on the first glass block and false at the first other non-air block or when the ray ends.
     */
    private static boolean isLookingAtGlass(ServerLevel level, ServerPlayer player, double distance) {
        Vec3 start = player.m_146892_();
        Vec3 step = player.m_20154_().m_82541_().m_82490_(0.5D);
        for (int i = 1; i <= distance * 2.0D; i++) {
            BlockPos pos = BlockPos.m_274446_(start.m_82549_(step.m_82490_(i)));
            BlockState state = level.m_8055_(pos);
            if (WindowTapEvent.isGlassBlock(state)) {
                return true;
            }
            if (!state.m_60795_()) {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs in this order: chain and pressure update, exposure count, last event id with a value
     * mixing game time, the type ordinal shifted 32 bits and the low UUID bits, interest, then
     * cooldown time and save. Because the save comes last, every change above is persisted
     * together.
     */
    private static void markEvent(ServerPlayer player, HomeData data, long gameTime, HauntEventType type) {
        updateHauntMemory(data, type, gameTime);
        data.incrementEventExposureCount();
        data.setLastEvent(type.id(), gameTime ^ ((long) type.ordinal() << 32) ^ player.m_20148_().getLeastSignificantBits());
        data.addInterest(interestCuriosity(type), interestFear(type), interestIrritation(type));
        markEvent(player, data, gameTime);
    }

    /**
     * Resets the cooldown and saves without touching memory, chain or interest.
     */
    private static void markEvent(ServerPlayer player, HomeData data, long gameTime) {
        data.setLastEventTime(gameTime);
        data.save(player);
    }

    /**
     * Pressure is capped at 100, so its multiplier runs from 1 to about 1.71. Example: a config
     * product of 0.1 at pressure 70 with no ward gives 0.1 × 1.5 = 0.15, and the result never
     * exceeds 0.75.
     */
    private static double hauntedEventChance(HomeData data) {
        double pressureMultiplier = 1.0D + Math.min(100, data.getHauntPressure()) / 140.0D;
        return Math.min(0.75D, SomeonesHomeConfig.eventChance()
            * SomeonesHomeConfig.presetEventChanceMultiplier()
            * SomeonesHomeConfig.scareIntensityMultiplier()
            * wardChanceMultiplier(data)
            * pressureMultiplier);
    }

    /**
     * Returns 1.0 with no ward, 0.65 for a cracked ward and 0.35 for an intact one; it scales most
     * random scare chances.
     */
    private static double wardChanceMultiplier(HomeData data) {
        if (!data.hasActiveWard()) {
            return 1.0D;
        }
        return data.isWardCracked() ? 0.65D : 0.35D;
    }

    /**
     * Runs once per day, on a sleep at the same home, and uses up one night. An intact ward may
     * crack (35%) without extra loss, while a cracked one may lose an extra night (35%). Example:
     * 3 nights, intact, crack roll hits → 2 nights, cracked, pressure −3. The fade message depends
     * on HomeData's active-ward check after the update.
     */
    private static void advanceWardAfterSleep(ServerPlayer player, ServerLevel level, HomeData data, long currentDay) {
        if (!data.hasActiveWard() || data.getLastWardDecayDay() == currentDay) {
            return;
        }
        data.setLastWardDecayDay(currentDay);
        int nights = data.getWardNightsRemaining() - 1;
        boolean cracked = data.isWardCracked();
        if (nights > 0 && !cracked && level.f_46441_.m_188501_() < 0.35F) {
            cracked = true;
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 0.38F, 0.55F);
            player.m_5661_(Component.m_237113_("The House Ward cracks, but it is still holding."), true);
        } else if (nights > 0 && cracked && level.f_46441_.m_188501_() < 0.35F) {
            nights--;
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 0.45F, 0.65F);
            player.m_5661_(Component.m_237113_("The cracked House Ward loses more of its hold."), true);
        }
        data.setWardNightsRemaining(nights);
        data.setWardCracked(cracked);
        data.addHauntPressure(cracked ? -3 : -7);
        if (!data.hasActiveWard()) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 0.55F, 0.50F);
            player.m_5661_(Component.m_237113_("The House Ward protection fades."), true);
        }
    }

    /**
     * Due entries are removed whether or not they restore anything. The original is written back
     * only if the block still looks darkened (an unlit torch, or the original block with property
     * f_61443_ false), so a later change by a player is not overwritten.
     */
    private static void processDelayedBlockRestores(long gameTime) {
        Iterator<DelayedBlockRestore> iterator = DELAYED_BLOCK_RESTORES.iterator();
        while (iterator.hasNext()) {
            DelayedBlockRestore restore = iterator.next();
            if (restore.restoreGameTime > gameTime) {
                continue;
            }
            BlockState current = restore.level.m_8055_(restore.pos);
            boolean stillTemporarilyDark = current.m_60713_(ModBlocks.UNLIT_TORCH.get())
                || current.m_60713_(ModBlocks.UNLIT_WALL_TORCH.get())
                || current.m_60713_(restore.original.m_60734_())
                    && restore.original.m_61138_(BlockStateProperties.f_61443_)
                    && current.m_61138_(BlockStateProperties.f_61443_)
                    && !current.m_61143_(BlockStateProperties.f_61443_);
            if (stillTemporarilyDark) {
                restore.level.m_7731_(restore.pos, restore.original, 3);
            }
            iterator.remove();
        }
    }

    /**
     * Due actions are collected first and run after removeIf finishes, so an action can queue new
     * work without changing the list mid-iteration; that new work waits for a later tick.
     */
    private static void processDelayedActions(long gameTime) {
        List<DelayedAction> dueActions = new ArrayList<>();
        DELAYED_ACTIONS.removeIf(due -> {
            if (due.runGameTime > gameTime) {
                return false;
            }
            dueActions.add(due);
            return true;
        });
        for (DelayedAction action : dueActions) {
            action.action.run();
        }
    }

    /**
     * One pending restore: the level and position, the state to put back, and the game time it
     * becomes due.
     */
    private record DelayedBlockRestore(ServerLevel level, BlockPos pos, BlockState original, long restoreGameTime) {
    }

    private record DelayedAction(long runGameTime, Runnable action) {
    }
}
