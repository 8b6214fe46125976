/*
 * Holds one player's home and haunting state and moves it to and from an NBT compound kept in the
 * player's persistent data under TAG_NAME. Callers fetch a snapshot with get, change it through
 * the setters, adders and record methods, then write it back with save(Player); a snapshot's
 * changes are not stored until that write. load and save() mirror each other key by key, with load
 * clamping numbers into the same ranges the mutators keep. Positions are stored as three int keys
 * each and come back null unless all three are present as ints.
 */
package com.calrifen.someoneshome.haunting;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HomeData {
    /**
     * Every static entry point reads or writes the compound under this one key, so renaming it
     * leaves data saved under the old key unread.
     */
    public static final String TAG_NAME = "someoneshome_home";

    /**
     * Key names inside the stored compound; load and save() must use the same constant for each
     * field, and changing a string here means values saved under the old name are no longer read.
     */
    private static final String HOME_DIMENSION = "HomeDimension";
    private static final String HOME_X = "HomeX";
    private static final String HOME_Y = "HomeY";
    private static final String HOME_Z = "HomeZ";
    private static final String NIGHTS_SLEPT = "NightsSlept";
    private static final String HAUNTING_LEVEL = "HauntingLevel";
    private static final String LAST_EVENT_TIME = "LastEventTime";
    private static final String LAST_ENTITY_SPAWN_TIME = "LastEntitySpawnTime";
    private static final String LAST_SLEEP_DAY = "LastSleepDay";
    private static final String LAST_AWAY_DISTURBANCE_TIME = "LastAwayDisturbanceTime";
    private static final String AWAY_DISTURBANCE_PENDING = "AwayDisturbancePending";
    private static final String WARD_NIGHTS_REMAINING = "WardNightsRemaining";
    private static final String WARD_CRACKED = "WardCracked";
    private static final String LAST_WARD_DECAY_DAY = "LastWardDecayDay";
    private static final String HAUNT_PRESSURE = "HauntPressure";
    private static final String ACTIVE_CHAIN = "ActiveChain";
    private static final String ACTIVE_CHAIN_STEP = "ActiveChainStep";
    private static final String LAST_CHAIN_TIME = "LastChainTime";
    private static final String FOCUS_X = "FocusX";
    private static final String FOCUS_Y = "FocusY";
    private static final String FOCUS_Z = "FocusZ";
    private static final String CURIOSITY = "Curiosity";
    private static final String FEAR = "Fear";
    private static final String IRRITATION = "Irritation";
    private static final String DOOR_MEMORY = "DoorMemory";
    private static final String GLASS_MEMORY = "GlassMemory";
    private static final String BED_MEMORY = "BedMemory";
    private static final String ROOM_MEMORY = "RoomMemory";
    private static final String PATH_MEMORY = "PathMemory";
    private static final String LIGHT_MEMORY = "LightMemory";
    private static final String STORAGE_MEMORY = "StorageMemory";
    private static final String CRAFTING_MEMORY = "CraftingMemory";
    private static final String EXIT_MEMORY = "ExitMemory";
    private static final String SAFE_ROOM_CORRUPTION = "SafeRoomCorruption";
    private static final String CURRENT_ROOM_X = "CurrentRoomX";
    private static final String CURRENT_ROOM_Y = "CurrentRoomY";
    private static final String CURRENT_ROOM_Z = "CurrentRoomZ";
    private static final String CURRENT_ROOM_TICKS = "CurrentRoomTicks";
    private static final String FAVORITE_ROOM_X = "FavoriteRoomX";
    private static final String FAVORITE_ROOM_Y = "FavoriteRoomY";
    private static final String FAVORITE_ROOM_Z = "FavoriteRoomZ";
    private static final String FAVORITE_ROOM_TICKS = "FavoriteRoomTicks";
    private static final String LAST_PATH_X = "LastPathX";
    private static final String LAST_PATH_Y = "LastPathY";
    private static final String LAST_PATH_Z = "LastPathZ";
    private static final String FAVORITE_STORAGE_X = "FavoriteStorageX";
    private static final String FAVORITE_STORAGE_Y = "FavoriteStorageY";
    private static final String FAVORITE_STORAGE_Z = "FavoriteStorageZ";
    private static final String FAVORITE_CRAFTING_X = "FavoriteCraftingX";
    private static final String FAVORITE_CRAFTING_Y = "FavoriteCraftingY";
    private static final String FAVORITE_CRAFTING_Z = "FavoriteCraftingZ";
    private static final String FAVORITE_EXIT_X = "FavoriteExitX";
    private static final String FAVORITE_EXIT_Y = "FavoriteExitY";
    private static final String FAVORITE_EXIT_Z = "FavoriteExitZ";
    private static final String MAJOR_SCARE_DAY = "MajorScareDay";
    private static final String MAJOR_SCARES_TODAY = "MajorScaresToday";
    private static final String LOCK_USE_COUNT = "LockUseCount";
    private static final String EVENT_EXPOSURE_COUNT = "EventExposureCount";
    private static final String ATTACK_COUNT = "AttackCount";
    private static final String ESCAPE_COUNT = "EscapeCount";
    private static final String LAST_EVENT_ID = "LastEventId";
    private static final String LAST_EVENT_SEED = "LastEventSeed";
    private static final String RECENT_EVENTS = "RecentEvents";
    private static final String SAFETY_MESSAGE_SHOWN = "SafetyMessageShown";

    /**
     * Home is set only as a pair: hasHome needs both homeDimension and homePos non-null, and
     * save() writes the four home keys only in that case.
     */
    private ResourceLocation homeDimension;
    private BlockPos homePos;
    private int nightsSlept;
    private int hauntingLevel;
    private long lastEventTime;
    private long lastEntitySpawnTime;
    /**
     * Starts at Long.MIN_VALUE, which load keeps unless a long is stored under LAST_SLEEP_DAY;
     * save() writes it even when unset, so the value survives a round trip.
     */
    private long lastSleepDay = Long.MIN_VALUE;
    private long lastAwayDisturbanceTime;
    private boolean awayDisturbancePending;
    private int wardNightsRemaining;
    private boolean wardCracked;
    private long lastWardDecayDay = Long.MIN_VALUE;
    /**
     * Kept within 0..100 by setHauntPressure, addHauntPressure and load.
     */
    private int hauntPressure;
    /**
     * Empty string means no chain; getters and save() also turn a null into "", and hasActiveChain
     * treats blank text as no chain.
     */
    private String activeChain = "";
    private int activeChainStep;
    private long lastChainTime;
    private BlockPos focusPos;
    /**
     * curiosity through safeRoomCorruption stay within 0..100 through clampInterest and the decay
     * floor, apart from lightMemory.
     */
    private int curiosity;
    private int fear;
    private int irritation;
    private int doorMemory;
    private int glassMemory;
    private int bedMemory;
    private int roomMemory;
    private int pathMemory;
    /**
     * The one signed score: kept within -100..100 by addLightMemory and load, left alone by
     * decayInterest, and reset to 0 by clearHauntingMemory.
     */
    private int lightMemory;
    private int storageMemory;
    private int craftingMemory;
    private int exitMemory;
    private int safeRoomCorruption;
    /**
     * currentRoom and its tick count are updated together by observeRoom; favoriteRoom holds the
     * cell whose run of consecutive observations reached the highest count.
     */
    private BlockPos currentRoom;
    private int currentRoomTicks;
    private BlockPos favoriteRoom;
    private int favoriteRoomTicks;
    private BlockPos lastPathPos;
    private BlockPos favoriteStorage;
    private BlockPos favoriteCrafting;
    private BlockPos favoriteExit;
    /**
     * majorScareDay tags which day majorScaresToday belongs to, so the counter restarts on the
     * first record of a new day with no separate daily reset.
     */
    private long majorScareDay = Long.MIN_VALUE;
    private int majorScaresToday;
    private int lockUseCount;
    private int eventExposureCount;
    private int attackCount;
    private int escapeCount;
    private String lastEventId = "";
    private long lastEventSeed;
    /**
     * Comma-joined event ids, newest first, at most ten, built by rememberRecentEvent and split
     * again by getRecentEvents.
     */
    private String recentEvents = "";
    private boolean safetyMessageShown;

    /**
     * Builds a new instance from the player's stored compound on each call; two calls give two
     * independent snapshots, and edits to one reach the player only through save(Player).
     */
    public static HomeData get(Player player) {
        return load(player.getPersistentData().m_128469_(TAG_NAME));
    }

    /**
     * Calls m_128473_ with TAG_NAME on the player's persistent data; an instance already fetched
     * by get is separate and still holds its values, which a later save(Player) would write again.
     */
    public static void clear(Player player) {
        player.getPersistentData().m_128473_(TAG_NAME);
    }

    /**
     * Nothing is written when m_128456_ reports true for the source compound, so the target keeps
     * whatever it had; otherwise the m_6426_ result of the source goes into the target under
     * TAG_NAME.
     */
    public static void copyBetweenPlayers(Player original, Player target) {
        CompoundTag originalTag = original.getPersistentData().m_128469_(TAG_NAME);
        if (!originalTag.m_128456_()) {
            target.getPersistentData().m_128365_(TAG_NAME, originalTag.m_6426_());
        }
    }

    /**
     * Stores the compound built by save() under TAG_NAME; since save() builds a new compound each
     * time, it carries no keys for an unset home or focus.
     */
    public void save(Player player) {
        player.getPersistentData().m_128365_(TAG_NAME, save());
    }

    /**
     * Starts from a default instance and overwrites each field from tag; apart from the position
     * groups and the day fields guarded by a type check, every key is read unconditionally, with
     * counters floored at 0 and scores clamped.
     */
    public static HomeData load(CompoundTag tag) {
        HomeData data = new HomeData();
        // NBT type ids: 3 = int, 4 = long, 8 = string
        if (tag.m_128425_(HOME_DIMENSION, 8)
                && tag.m_128425_(HOME_X, 3)
                && tag.m_128425_(HOME_Y, 3)
                && tag.m_128425_(HOME_Z, 3)) {
            // The home is restored only when the dimension string and all three coordinates are
            // present with the expected types; otherwise homeDimension and homePos stay null and
            // hasHome returns false.
            data.homeDimension = new ResourceLocation(tag.m_128461_(HOME_DIMENSION));
            data.homePos = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        }
        data.nightsSlept = tag.m_128451_(NIGHTS_SLEPT);
        data.hauntingLevel = tag.m_128451_(HAUNTING_LEVEL);
        data.lastEventTime = tag.m_128454_(LAST_EVENT_TIME);
        data.lastEntitySpawnTime = tag.m_128454_(LAST_ENTITY_SPAWN_TIME);
        data.lastAwayDisturbanceTime = tag.m_128454_(LAST_AWAY_DISTURBANCE_TIME);
        data.awayDisturbancePending = tag.m_128471_(AWAY_DISTURBANCE_PENDING);
        data.wardNightsRemaining = tag.m_128451_(WARD_NIGHTS_REMAINING);
        data.wardCracked = tag.m_128471_(WARD_CRACKED);
        // Clamped to 0..100 as in setHauntPressure, so a stored 250 loads as 100 and -4 as 0.
        data.hauntPressure = Math.max(0, Math.min(100, tag.m_128451_(HAUNT_PRESSURE)));
        data.activeChain = tag.m_128461_(ACTIVE_CHAIN);
        // The step and the counters further down are floored at 0 but have no upper bound.
        data.activeChainStep = Math.max(0, tag.m_128451_(ACTIVE_CHAIN_STEP));
        data.lastChainTime = tag.m_128454_(LAST_CHAIN_TIME);
        // Each interest and memory score passes through clampInterest, so a stored 130 becomes
        // 100.
        data.curiosity = clampInterest(tag.m_128451_(CURIOSITY));
        data.fear = clampInterest(tag.m_128451_(FEAR));
        data.irritation = clampInterest(tag.m_128451_(IRRITATION));
        data.doorMemory = clampInterest(tag.m_128451_(DOOR_MEMORY));
        data.glassMemory = clampInterest(tag.m_128451_(GLASS_MEMORY));
        data.bedMemory = clampInterest(tag.m_128451_(BED_MEMORY));
        data.roomMemory = clampInterest(tag.m_128451_(ROOM_MEMORY));
        data.pathMemory = clampInterest(tag.m_128451_(PATH_MEMORY));
        // lightMemory uses the wider -100..100 range that addLightMemory keeps, so -40 loads
        // unchanged where clampInterest would give 0.
        data.lightMemory = Math.max(-100, Math.min(100, tag.m_128451_(LIGHT_MEMORY)));
        data.storageMemory = clampInterest(tag.m_128451_(STORAGE_MEMORY));
        data.craftingMemory = clampInterest(tag.m_128451_(CRAFTING_MEMORY));
        data.exitMemory = clampInterest(tag.m_128451_(EXIT_MEMORY));
        data.safeRoomCorruption = clampInterest(tag.m_128451_(SAFE_ROOM_CORRUPTION));
        data.currentRoomTicks = Math.max(0, tag.m_128451_(CURRENT_ROOM_TICKS));
        data.favoriteRoomTicks = Math.max(0, tag.m_128451_(FAVORITE_ROOM_TICKS));
        // Without a stored long the day stays Long.MIN_VALUE, so getMajorScaresToday returns 0 for
        // any real day number.
        data.majorScareDay = tag.m_128425_(MAJOR_SCARE_DAY, 4) ? tag.m_128454_(MAJOR_SCARE_DAY) : Long.MIN_VALUE;
        data.majorScaresToday = Math.max(0, tag.m_128451_(MAJOR_SCARES_TODAY));
        data.lockUseCount = Math.max(0, tag.m_128451_(LOCK_USE_COUNT));
        data.eventExposureCount = Math.max(0, tag.m_128451_(EVENT_EXPOSURE_COUNT));
        data.attackCount = Math.max(0, tag.m_128451_(ATTACK_COUNT));
        data.escapeCount = Math.max(0, tag.m_128451_(ESCAPE_COUNT));
        data.lastEventId = tag.m_128461_(LAST_EVENT_ID);
        data.lastEventSeed = tag.m_128454_(LAST_EVENT_SEED);
        data.recentEvents = tag.m_128461_(RECENT_EVENTS);
        data.safetyMessageShown = tag.m_128471_(SAFETY_MESSAGE_SHOWN);
        // The two remaining day fields keep their Long.MIN_VALUE defaults unless a long is stored.
        if (tag.m_128425_(LAST_SLEEP_DAY, 4)) {
            data.lastSleepDay = tag.m_128454_(LAST_SLEEP_DAY);
        }
        if (tag.m_128425_(LAST_WARD_DECAY_DAY, 4)) {
            data.lastWardDecayDay = tag.m_128454_(LAST_WARD_DECAY_DAY);
        }
        // The focus follows the same all-three-coordinates rule as readPos, written out inline.
        if (tag.m_128425_(FOCUS_X, 3) && tag.m_128425_(FOCUS_Y, 3) && tag.m_128425_(FOCUS_Z, 3)) {
            data.focusPos = new BlockPos(tag.m_128451_(FOCUS_X), tag.m_128451_(FOCUS_Y), tag.m_128451_(FOCUS_Z));
        }
        // Each of these positions is null unless its three int keys are all present.
        data.currentRoom = readPos(tag, CURRENT_ROOM_X, CURRENT_ROOM_Y, CURRENT_ROOM_Z);
        data.favoriteRoom = readPos(tag, FAVORITE_ROOM_X, FAVORITE_ROOM_Y, FAVORITE_ROOM_Z);
        data.lastPathPos = readPos(tag, LAST_PATH_X, LAST_PATH_Y, LAST_PATH_Z);
        data.favoriteStorage = readPos(tag, FAVORITE_STORAGE_X, FAVORITE_STORAGE_Y, FAVORITE_STORAGE_Z);
        data.favoriteCrafting = readPos(tag, FAVORITE_CRAFTING_X, FAVORITE_CRAFTING_Y, FAVORITE_CRAFTING_Z);
        data.favoriteExit = readPos(tag, FAVORITE_EXIT_X, FAVORITE_EXIT_Y, FAVORITE_EXIT_Z);
        return data;
    }

    /**
     * Writes every scalar field each time, including Long.MIN_VALUE day values and zero counters;
     * only the home and the optional positions are conditional, mirroring the guarded reads in
     * load.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        if (hasHome()) {
            tag.m_128359_(HOME_DIMENSION, homeDimension.toString());
            tag.m_128405_(HOME_X, homePos.m_123341_());
            tag.m_128405_(HOME_Y, homePos.m_123342_());
            tag.m_128405_(HOME_Z, homePos.m_123343_());
        }
        tag.m_128405_(NIGHTS_SLEPT, nightsSlept);
        tag.m_128405_(HAUNTING_LEVEL, hauntingLevel);
        tag.m_128356_(LAST_EVENT_TIME, lastEventTime);
        tag.m_128356_(LAST_ENTITY_SPAWN_TIME, lastEntitySpawnTime);
        tag.m_128356_(LAST_SLEEP_DAY, lastSleepDay);
        tag.m_128356_(LAST_AWAY_DISTURBANCE_TIME, lastAwayDisturbanceTime);
        tag.m_128379_(AWAY_DISTURBANCE_PENDING, awayDisturbancePending);
        tag.m_128405_(WARD_NIGHTS_REMAINING, wardNightsRemaining);
        tag.m_128379_(WARD_CRACKED, wardCracked);
        tag.m_128356_(LAST_WARD_DECAY_DAY, lastWardDecayDay);
        tag.m_128405_(HAUNT_PRESSURE, hauntPressure);
        // Null strings are stored as "" so the key is always present with a string value.
        tag.m_128359_(ACTIVE_CHAIN, activeChain == null ? "" : activeChain);
        tag.m_128405_(ACTIVE_CHAIN_STEP, activeChainStep);
        tag.m_128356_(LAST_CHAIN_TIME, lastChainTime);
        tag.m_128405_(CURIOSITY, curiosity);
        tag.m_128405_(FEAR, fear);
        tag.m_128405_(IRRITATION, irritation);
        tag.m_128405_(DOOR_MEMORY, doorMemory);
        tag.m_128405_(GLASS_MEMORY, glassMemory);
        tag.m_128405_(BED_MEMORY, bedMemory);
        tag.m_128405_(ROOM_MEMORY, roomMemory);
        tag.m_128405_(PATH_MEMORY, pathMemory);
        tag.m_128405_(LIGHT_MEMORY, lightMemory);
        tag.m_128405_(STORAGE_MEMORY, storageMemory);
        tag.m_128405_(CRAFTING_MEMORY, craftingMemory);
        tag.m_128405_(EXIT_MEMORY, exitMemory);
        tag.m_128405_(SAFE_ROOM_CORRUPTION, safeRoomCorruption);
        tag.m_128405_(CURRENT_ROOM_TICKS, currentRoomTicks);
        tag.m_128405_(FAVORITE_ROOM_TICKS, favoriteRoomTicks);
        tag.m_128356_(MAJOR_SCARE_DAY, majorScareDay);
        tag.m_128405_(MAJOR_SCARES_TODAY, majorScaresToday);
        tag.m_128405_(LOCK_USE_COUNT, lockUseCount);
        tag.m_128405_(EVENT_EXPOSURE_COUNT, eventExposureCount);
        tag.m_128405_(ATTACK_COUNT, attackCount);
        tag.m_128405_(ESCAPE_COUNT, escapeCount);
        tag.m_128359_(LAST_EVENT_ID, lastEventId == null ? "" : lastEventId);
        tag.m_128356_(LAST_EVENT_SEED, lastEventSeed);
        tag.m_128359_(RECENT_EVENTS, recentEvents == null ? "" : recentEvents);
        tag.m_128379_(SAFETY_MESSAGE_SHOWN, safetyMessageShown);
        // Focus keys are left out when there is no focus, which load reads back as null.
        if (focusPos != null) {
            tag.m_128405_(FOCUS_X, focusPos.m_123341_());
            tag.m_128405_(FOCUS_Y, focusPos.m_123342_());
            tag.m_128405_(FOCUS_Z, focusPos.m_123343_());
        }
        writePos(tag, currentRoom, CURRENT_ROOM_X, CURRENT_ROOM_Y, CURRENT_ROOM_Z);
        writePos(tag, favoriteRoom, FAVORITE_ROOM_X, FAVORITE_ROOM_Y, FAVORITE_ROOM_Z);
        writePos(tag, lastPathPos, LAST_PATH_X, LAST_PATH_Y, LAST_PATH_Z);
        writePos(tag, favoriteStorage, FAVORITE_STORAGE_X, FAVORITE_STORAGE_Y, FAVORITE_STORAGE_Z);
        writePos(tag, favoriteCrafting, FAVORITE_CRAFTING_X, FAVORITE_CRAFTING_Y, FAVORITE_CRAFTING_Z);
        writePos(tag, favoriteExit, FAVORITE_EXIT_X, FAVORITE_EXIT_Y, FAVORITE_EXIT_Z);
        return tag;
    }

    /**
     * setHome sets both parts together, and load restores neither unless all four home keys are
     * valid.
     */
    public boolean hasHome() {
        return homeDimension != null && homePos != null;
    }

    /**
     * False when no home is set; otherwise compares the value reached through
     * level.m_46472_().m_135782_() with homeDimension using equals.
     */
    public boolean isInDimension(Level level) {
        return hasHome() && level.m_46472_().m_135782_().equals(homeDimension);
    }

    public ResourceLocation getHomeDimension() {
        return homeDimension;
    }

    public BlockPos getHomePos() {
        return homePos;
    }

    /**
     * pos must be non-null because m_7949_ is called on it; dimension is stored as given, so
     * passing null leaves hasHome false.
     */
    public void setHome(ResourceLocation dimension, BlockPos pos) {
        this.homeDimension = dimension;
        this.homePos = pos.m_7949_();
    }

    public int getNightsSlept() {
        return nightsSlept;
    }

    public void setNightsSlept(int nightsSlept) {
        // Negative counts are raised to 0.
        this.nightsSlept = Math.max(0, nightsSlept);
    }

    public int getHauntingLevel() {
        return hauntingLevel;
    }

    public void setHauntingLevel(int hauntingLevel) {
        // Clamped to 0..5: 7 is stored as 5 and -1 as 0.
        this.hauntingLevel = Math.max(0, Math.min(5, hauntingLevel));
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public long getLastEntitySpawnTime() {
        return lastEntitySpawnTime;
    }

    public void setLastEntitySpawnTime(long lastEntitySpawnTime) {
        this.lastEntitySpawnTime = lastEntitySpawnTime;
    }

    public long getLastSleepDay() {
        return lastSleepDay;
    }

    public void setLastSleepDay(long lastSleepDay) {
        this.lastSleepDay = lastSleepDay;
    }

    public long getLastAwayDisturbanceTime() {
        return lastAwayDisturbanceTime;
    }

    public void setLastAwayDisturbanceTime(long lastAwayDisturbanceTime) {
        this.lastAwayDisturbanceTime = lastAwayDisturbanceTime;
    }

    public boolean isAwayDisturbancePending() {
        return awayDisturbancePending;
    }

    public void setAwayDisturbancePending(boolean awayDisturbancePending) {
        this.awayDisturbancePending = awayDisturbancePending;
    }

    /**
     * A ward counts as active while at least one night remains; the crack flag does not affect
     * this.
     */
    public boolean hasActiveWard() {
        return wardNightsRemaining > 0;
    }

    public int getWardNightsRemaining() {
        return wardNightsRemaining;
    }

    /**
     * Reaching 0 nights also clears the crack flag, keeping the rule that a cracked ward has
     * nights left.
     */
    public void setWardNightsRemaining(int wardNightsRemaining) {
        this.wardNightsRemaining = Math.max(0, wardNightsRemaining);
        if (this.wardNightsRemaining == 0) {
            this.wardCracked = false;
        }
    }

    public boolean isWardCracked() {
        return wardCracked;
    }

    public void setWardCracked(boolean wardCracked) {
        // Setting true takes effect only while nights remain; with 0 nights the flag is forced to
        // false.
        this.wardCracked = wardNightsRemaining > 0 && wardCracked;
    }

    public long getLastWardDecayDay() {
        return lastWardDecayDay;
    }

    public void setLastWardDecayDay(long lastWardDecayDay) {
        this.lastWardDecayDay = lastWardDecayDay;
    }

    public int getHauntPressure() {
        return hauntPressure;
    }

    public void setHauntPressure(int hauntPressure) {
        this.hauntPressure = Math.max(0, Math.min(100, hauntPressure));
    }

    /**
     * Adds through the clamping setter: 95 plus 10 stores 100, and 3 plus -8 stores 0.
     */
    public void addHauntPressure(int amount) {
        setHauntPressure(hauntPressure + amount);
    }

    /**
     * Blank text such as "  " counts as no chain, matching the empty string that clearActiveChain
     * stores.
     */
    public boolean hasActiveChain() {
        return activeChain != null && !activeChain.isBlank();
    }

    public String getActiveChain() {
        return activeChain == null ? "" : activeChain;
    }

    public int getActiveChainStep() {
        return activeChainStep;
    }

    /**
     * Starts or advances a chain in one call: a null id becomes "" (so hasActiveChain turns
     * false), a negative step becomes 0, and gameTime is recorded as lastChainTime.
     */
    public void setActiveChain(String activeChain, int activeChainStep, long gameTime) {
        this.activeChain = activeChain == null ? "" : activeChain;
        this.activeChainStep = Math.max(0, activeChainStep);
        this.lastChainTime = gameTime;
    }

    /**
     * Resets id, step and time together; clearHauntingMemory reuses this.
     */
    public void clearActiveChain() {
        this.activeChain = "";
        this.activeChainStep = 0;
        this.lastChainTime = 0L;
    }

    public long getLastChainTime() {
        return lastChainTime;
    }

    public void setLastChainTime(long lastChainTime) {
        this.lastChainTime = lastChainTime;
    }

    public boolean hasFocusPos() {
        return focusPos != null;
    }

    public BlockPos getFocusPos() {
        return focusPos;
    }

    /**
     * null clears the focus so hasFocusPos turns false and save() drops the focus keys; any other
     * value is stored after m_7949_.
     */
    public void setFocusPos(BlockPos focusPos) {
        this.focusPos = focusPos == null ? null : focusPos.m_7949_();
    }

    public int getCuriosity() {
        return curiosity;
    }

    public int getFear() {
        return fear;
    }

    public int getIrritation() {
        return irritation;
    }

    public int getDoorMemory() {
        return doorMemory;
    }

    public int getGlassMemory() {
        return glassMemory;
    }

    public int getBedMemory() {
        return bedMemory;
    }

    public int getRoomMemory() {
        return roomMemory;
    }

    public int getPathMemory() {
        return pathMemory;
    }

    public int getLightMemory() {
        return lightMemory;
    }

    public int getStorageMemory() {
        return storageMemory;
    }

    public int getCraftingMemory() {
        return craftingMemory;
    }

    public int getExitMemory() {
        return exitMemory;
    }

    public int getSafeRoomCorruption() {
        return safeRoomCorruption;
    }

    public BlockPos getCurrentRoom() {
        return currentRoom;
    }

    public int getCurrentRoomTicks() {
        return currentRoomTicks;
    }

    public BlockPos getFavoriteRoom() {
        return favoriteRoom;
    }

    public int getFavoriteRoomTicks() {
        return favoriteRoomTicks;
    }

    public BlockPos getLastPathPos() {
        return lastPathPos;
    }

    public BlockPos getFavoriteStorage() {
        return favoriteStorage;
    }

    public BlockPos getFavoriteCrafting() {
        return favoriteCrafting;
    }

    public BlockPos getFavoriteExit() {
        return favoriteExit;
    }

    /**
     * Each argument may be negative and is added to its score, with the result clamped to 0..100:
     * curiosity 98 plus 5 stores 100.
     */
    public void addInterest(int curiosity, int fear, int irritation) {
        this.curiosity = clampInterest(this.curiosity + curiosity);
        this.fear = clampInterest(this.fear + fear);
        this.irritation = clampInterest(this.irritation + irritation);
    }

    public void addDoorMemory(int amount) {
        doorMemory = clampInterest(doorMemory + amount);
    }

    public void addGlassMemory(int amount) {
        glassMemory = clampInterest(glassMemory + amount);
    }

    public void addBedMemory(int amount) {
        bedMemory = clampInterest(bedMemory + amount);
    }

    public void addRoomMemory(int amount) {
        roomMemory = clampInterest(roomMemory + amount);
    }

    public void addPathMemory(int amount) {
        pathMemory = clampInterest(pathMemory + amount);
    }

    /**
     * Signed counterpart of the other adders: 90 plus 20 stores 100, and -95 plus -10 stores -100.
     */
    public void addLightMemory(int amount) {
        lightMemory = Math.max(-100, Math.min(100, lightMemory + amount));
    }

    public void addStorageMemory(int amount) {
        storageMemory = clampInterest(storageMemory + amount);
    }

    public void addCraftingMemory(int amount) {
        craftingMemory = clampInterest(craftingMemory + amount);
    }

    public void addExitMemory(int amount) {
        exitMemory = clampInterest(exitMemory + amount);
    }

    public void addSafeRoomCorruption(int amount) {
        safeRoomCorruption = clampInterest(safeRoomCorruption + amount);
    }

    /**
     * Tracks how many consecutive calls report the same room cell, counting 20 per call: a repeat
     * adds 20 up to 24000, a different cell restarts the count at 20, and whenever the current run
     * beats the favourite's ticks the current cell becomes the favourite and roomMemory gains 2.
     */
    public void observeRoom(BlockPos roomCell) {
        BlockPos immutable = roomCell == null ? null : roomCell.m_7949_();
        // A null cell changes nothing.
        if (immutable == null) return;
        if (immutable.equals(currentRoom)) {
            currentRoomTicks = Math.min(24000, currentRoomTicks + 20);
        } else {
            currentRoom = immutable;
            currentRoomTicks = 20;
        }
        // Example: favourite at 100 ticks; a new cell reaches 20, 40, 60, 80, 100 without winning
        // and takes over at 120, since the test is strictly greater. While the current cell is
        // already the favourite, each call raises both counts and adds 2 to roomMemory until the
        // 24000 cap makes them equal.
        if (favoriteRoom == null || currentRoomTicks > favoriteRoomTicks) {
            favoriteRoom = immutable;
            favoriteRoomTicks = currentRoomTicks;
            addRoomMemory(2);
        }
    }

    public void setLastPathPos(BlockPos lastPathPos) {
        // Null stays null, so save() omits the path keys.
        this.lastPathPos = lastPathPos == null ? null : lastPathPos.m_7949_();
    }

    /**
     * Records the cell and raises storageMemory by 4 on every call, even when pos is null and the
     * favourite is cleared.
     */
    public void rememberStorage(BlockPos pos) {
        favoriteStorage = pos == null ? null : pos.m_7949_();
        addStorageMemory(4);
    }

    /**
     * Same pattern as rememberStorage, applied to craftingMemory.
     */
    public void rememberCrafting(BlockPos pos) {
        favoriteCrafting = pos == null ? null : pos.m_7949_();
        addCraftingMemory(4);
    }

    /**
     * Same pattern, but exitMemory rises by 5 per call.
     */
    public void rememberExit(BlockPos pos) {
        favoriteExit = pos == null ? null : pos.m_7949_();
        addExitMemory(5);
    }

    /**
     * Lowers each 0..100 score by one, stopping at 0, so a score of 30 reaches 0 after 30 calls
     * with no new input; lightMemory, hauntPressure and the counters are not touched.
     */
    public void decayInterest() {
        curiosity = Math.max(0, curiosity - 1);
        fear = Math.max(0, fear - 1);
        irritation = Math.max(0, irritation - 1);
        doorMemory = Math.max(0, doorMemory - 1);
        glassMemory = Math.max(0, glassMemory - 1);
        bedMemory = Math.max(0, bedMemory - 1);
        roomMemory = Math.max(0, roomMemory - 1);
        pathMemory = Math.max(0, pathMemory - 1);
        storageMemory = Math.max(0, storageMemory - 1);
        craftingMemory = Math.max(0, craftingMemory - 1);
        exitMemory = Math.max(0, exitMemory - 1);
        safeRoomCorruption = Math.max(0, safeRoomCorruption - 1);
    }

    /**
     * Counts only for the day last recorded: after two recordMajorScare(5) calls this returns 2
     * for day 5 and 0 for day 6.
     */
    public int getMajorScaresToday(long day) {
        if (majorScareDay != day) return 0;
        return majorScaresToday;
    }

    /**
     * On a new day the counter restarts before incrementing, so the first scare of day 6 leaves
     * the count at 1.
     */
    public void recordMajorScare(long day) {
        if (majorScareDay != day) {
            majorScareDay = day;
            majorScaresToday = 0;
        }
        majorScaresToday++;
    }

    public int getLockUseCount() {
        return lockUseCount;
    }

    /**
     * This and the other increment methods have no upper bound; load floors negatives at 0.
     */
    public void incrementLockUseCount() {
        lockUseCount++;
    }

    public int getEventExposureCount() {
        return eventExposureCount;
    }

    public void incrementEventExposureCount() {
        eventExposureCount++;
    }

    public int getAttackCount() {
        return attackCount;
    }

    public void incrementAttackCount() {
        attackCount++;
    }

    public int getEscapeCount() {
        return escapeCount;
    }

    public void incrementEscapeCount() {
        escapeCount++;
    }

    public String getLastEventId() {
        return lastEventId == null ? "" : lastEventId;
    }

    public long getLastEventSeed() {
        return lastEventSeed;
    }

    /**
     * Stores the id and seed, then pushes the id to the front of the recent list; null is stored
     * as "" and, like any blank id, is not added to the list.
     */
    public void setLastEvent(String lastEventId, long lastEventSeed) {
        this.lastEventId = lastEventId == null ? "" : lastEventId;
        this.lastEventSeed = lastEventSeed;
        rememberRecentEvent(this.lastEventId);
    }

    /**
     * Returns an empty array for an empty or blank list; otherwise splits on commas, giving
     * entries newest first.
     */
    public String[] getRecentEvents() {
        if (recentEvents == null || recentEvents.isBlank()) return new String[0];
        return recentEvents.split(",");
    }

    // Newest first, keeping at most 10 entries
    private void rememberRecentEvent(String eventId) {
        // A blank id leaves the list unchanged.
        if (eventId == null || eventId.isBlank()) return;
        ArrayList<String> events = new ArrayList<>();
        events.add(eventId);
        for (String previousId : getRecentEvents()) {
            // Earlier ids go behind the new one, skipping blanks and stopping at ten in total:
            // with e1..e10 stored, adding n gives n, e1..e9. Duplicates are kept, so recording a
            // twice gives "a,a".
            if (previousId.isBlank() || events.size() >= 10) continue;
            events.add(previousId);
        }
        recentEvents = String.join(",", events);
    }

    public boolean isSafetyMessageShown() {
        return safetyMessageShown;
    }

    public void setSafetyMessageShown(boolean safetyMessageShown) {
        this.safetyMessageShown = safetyMessageShown;
    }

    /**
     * Resets pressure, the active chain, focus, every score, the room and favourite positions,
     * recent events and the daily scare count to fresh-instance values, while keeping the home,
     * nights slept, haunting level, event and away-disturbance fields, ward state, lifetime
     * counters, last event id and seed, and the safety flag.
     */
    public void clearHauntingMemory() {
        this.hauntPressure = 0;
        clearActiveChain();
        this.focusPos = null;
        this.curiosity = 0;
        this.fear = 0;
        this.irritation = 0;
        this.doorMemory = 0;
        this.glassMemory = 0;
        this.bedMemory = 0;
        this.roomMemory = 0;
        this.pathMemory = 0;
        this.lightMemory = 0;
        this.storageMemory = 0;
        this.craftingMemory = 0;
        this.exitMemory = 0;
        this.safeRoomCorruption = 0;
        this.currentRoom = null;
        this.currentRoomTicks = 0;
        this.favoriteRoom = null;
        this.favoriteRoomTicks = 0;
        this.lastPathPos = null;
        this.favoriteStorage = null;
        this.favoriteCrafting = null;
        this.favoriteExit = null;
        this.recentEvents = "";
        this.majorScareDay = Long.MIN_VALUE;
        this.majorScaresToday = 0;
    }

    /**
     * Starts an uncracked ward for at least one night (0 or negative becomes 1) and records
     * currentDay as the last ward decay day.
     */
    public void activateWard(int nights, long currentDay) {
        this.wardNightsRemaining = Math.max(1, nights);
        this.wardCracked = false;
        this.lastWardDecayDay = currentDay;
    }

    /**
     * Returns all three ward fields to their fresh-instance values, including the Long.MIN_VALUE
     * day.
     */
    public void clearWard() {
        this.wardNightsRemaining = 0;
        this.wardCracked = false;
        this.lastWardDecayDay = Long.MIN_VALUE;
    }

    /**
     * Shared 0..100 clamp for the interest and memory scores: -3 gives 0, 140 gives 100.
     */
    private static int clampInterest(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Returns null unless all three keys hold ints (type 3), so a partly present position loads as
     * null.
     */
    private static BlockPos readPos(CompoundTag tag, String xKey, String yKey, String zKey) {
        if (!tag.m_128425_(xKey, 3) || !tag.m_128425_(yKey, 3) || !tag.m_128425_(zKey, 3)) return null;
        return new BlockPos(tag.m_128451_(xKey), tag.m_128451_(yKey), tag.m_128451_(zKey));
    }

    /**
     * Writes nothing for null, which readPos turns back into null.
     */
    private static void writePos(CompoundTag tag, BlockPos pos, String xKey, String yKey, String zKey) {
        if (pos == null) return;
        tag.m_128405_(xKey, pos.m_123341_());
        tag.m_128405_(yKey, pos.m_123342_());
        tag.m_128405_(zKey, pos.m_123343_());
    }
}
