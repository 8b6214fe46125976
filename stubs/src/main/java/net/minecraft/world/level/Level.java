// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (the real game is not available here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import standin.GameLog;

/**
 * A world of blocks (default terrain: stone below y 63, grass_block at 63, air above), block entities,
 * entities, clock and weather. A ClientLevel made with shareWith sees the same blocks, entities and clock.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    /**
     * The height range is fixed at -64..319 for every dimension, while Minecraft takes it from the
     * dimension type.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    /** random */
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final Storage storage;

    /** Everything a client view shares with its server level. */
    protected static final class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Map<BlockPos, Integer> lights = new HashMap<>();
        final Map<Long, Integer> explicitTop = new HashMap<>();
        final Map<Long, Integer> occluderTop = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        long gameTime;
        long dayTime;
        boolean raining;
        int borderRadius = 29_999_984;
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shareWith) {
        this(dimension, clientSide, shareWith, 0L);
    }

    /** The level's random is seeded from the seed, the dimension and the side. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shareWith, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.storage = shareWith != null ? shareWith.storage : new Storage();
        // Seeded from these inputs, so equal arguments give equal sequences, while Minecraft
        // creates the level random unseeded.
        this.f_46441_ = RandomSource.create(seed * 31L + dimension.m_135782_().hashCode() * 2L + (clientSide ? 1 : 0));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public boolean m_5776_() { return clientSide; }

    // ---- blocks ----

    /** The block a position has before anything is set there. */
    public static BlockState defaultTerrain(int y) {
        // Unset positions read as this flat terrain rather than as generated chunks.
        if (y < MIN_Y || y > 63) return Blocks.AIR.m_49966_();
        return y == 63 ? Blocks.f_50440_.m_49966_() : Blocks.f_50069_.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = storage.blocks.get(pos);
        return state != null ? state : defaultTerrain(pos.m_123342_());
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return storage.blockEntities.get(pos); }

    public boolean isInWorld(BlockPos pos) {
        return m_46805_(pos) && pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!isInWorld(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos key = pos.m_7949_();
        storage.blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            storage.blockEntities.remove(key);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(key, state);
                be.setLevel(this);
                storage.blockEntities.put(key, be);
            }
        }
        int light = state.getLightEmission();
        if (light > 0) storage.lights.put(key, light); else storage.lights.remove(key);
        long column = column(key.m_123341_(), key.m_123343_());
        storage.explicitTop.merge(column, key.m_123342_(), Math::max);
        storage.occluderTop.remove(column);
        GameLog.log(String.format(Locale.ROOT, "[block] %d %d %d %s -> %s", key.m_123341_(), key.m_123342_(), key.m_123343_(), old, state));
        // Only flag 16 is read here; as in Minecraft, it skips neighbour shape updates. Flags 1
        // and 2, which in Minecraft notify neighbours and send the change to clients, change
        // nothing here.
        if ((flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos near = key.m_121945_(d);
                BlockState nearState = m_8055_(near);
                BlockState shaped = nearState.m_60734_().updateShape(nearState, d.m_122424_(), state);
                if (shaped != nearState) m_7731_(near, shaped, flags);
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    /** sendBlockUpdated: clients read the shared storage, so nothing to send. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** blockEvent (e.g. a chest lid moving). */
    public void m_7696_(BlockPos pos, Block block, int eventId, int param) {
        // Only logs, while Minecraft runs the block's triggerEvent, so reactions such as a chest
        // lid moving are not run here.
        GameLog.log(String.format(Locale.ROOT, "[block] %d %d %d event %s %d %d", pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                ForgeRegistries.BLOCKS.getKey(block), eventId, param));
    }

    @Override
    public boolean m_46805_(BlockPos pos) {
        // Loaded chunks are not tracked: every position inside the border counts as loaded.
        return Math.abs(pos.m_123341_()) <= storage.borderRadius && Math.abs(pos.m_123343_()) <= storage.borderRadius;
    }

    @Override
    public boolean m_45756_(Entity entity, AABB box) {
        // Each block with collision counts as a full cube and the entity is ignored, while
        // Minecraft tests the real collision shapes.
        int x1 = (int) Math.ceil(box.maxX) - 1, y1 = (int) Math.ceil(box.maxY) - 1, z1 = (int) Math.ceil(box.maxZ) - 1;
        for (int x = (int) Math.floor(box.minX); x <= x1; x++)
            for (int y = (int) Math.floor(box.minY); y <= y1; y++)
                for (int z = (int) Math.floor(box.minZ); z <= z1; z++)
                    if (m_8055_(new BlockPos(x, y, z)).hasCollision()) return false;
        return true;
    }

    @Override
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockState near = m_8055_(pos.m_121945_(d));
            // Any neighbour with a signal above 0 counts, without Minecraft's per-direction and
            // strong-power checks.
            if (near.m_60734_().getSignal(near) > 0) return true;
        }
        return false;
    }

    // ---- light ----

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** Highest y in the column whose block stops light. */
    private int occluderTop(int x, int z) {
        long column = column(x, z);
        Integer cached = storage.occluderTop.get(column);
        if (cached != null) return cached;
        int y = Math.max(63, storage.explicitTop.getOrDefault(column, MIN_Y));
        while (y >= MIN_Y && !m_8055_(new BlockPos(x, y, z)).canOcclude()) y--;
        storage.occluderTop.put(column, y);
        return y;
    }

    /** Sky light of the hour: 15 by day, 0 at night, fading at dusk and dawn; 3 less in rain. */
    public int skyLightLevel() {
        long t = Math.floorMod(storage.dayTime, 24000L);
        // A fixed table rather than Minecraft's sky darkening; for example, time 12250 gives
        // 15*750/1500 = 7, and 4 in rain.
        int level = t < 11500 ? 15 : t < 13000 ? (int) (15 * (13000 - t) / 1500) : t < 23000 ? 0 : (int) (15 * (t - 23000) / 1000);
        return Math.max(0, level - (storage.raining ? 3 : 0));
    }

    /** Sky light: full under open sky, 1 less per step from the nearest open-sky cell within 4 (walls stop it). */
    public int skyLight(BlockPos pos) {
        int sky = skyLightLevel();
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (y > occluderTop(x, z)) return sky;
        // Instead of Minecraft's flood fill, sky light only looks out 4 steps in the 8 flat
        // directions at the same y.
        int best = 0;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                for (int s = 1; s <= 4 && sky - s > best; s++) {
                    int cx = x + dx * s, cz = z + dz * s;
                    if (m_8055_(new BlockPos(cx, y, cz)).canOcclude()) break;
                    if (y > occluderTop(cx, cz)) { best = sky - s; break; }
                }
            }
        return best;
    }

    /** Block light: each lit block gives its level minus the Manhattan distance. */
    public int blockLight(BlockPos pos) {
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : storage.lights.entrySet()) {
            BlockPos p = e.getKey();
            // Walls are ignored because the distance is a plain Manhattan distance, unlike
            // Minecraft, where opaque blocks stop block light.
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    @Override
    public int m_46803_(BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.canOcclude()) return state.getLightEmission();
        return Math.max(skyLight(pos), blockLight(pos));
    }

    // ---- time and weather ----

    /** getGameTime */
    public long m_46467_() { return storage.gameTime; }

    /** getDayTime */
    public long m_46468_() { return storage.dayTime; }

    /** isRaining */
    public boolean m_46471_() { return storage.raining; }

    public void setDayTime(long time) { storage.dayTime = time; }

    public void setRaining(boolean raining) { storage.raining = raining; }

    /** One tick of the clock: game time and day time. */
    public void advanceTime() {
        storage.gameTime++;
        storage.dayTime++;
    }

    // ---- entities ----

    /** The live entity list (players included). */
    public List<Entity> entities() { return storage.entities; }

    @Override
    public boolean m_7967_(Entity entity) {
        if (storage.entities.contains(entity)) return false;
        storage.entities.add(entity);
        GameLog.log(String.format(Locale.ROOT, "[entity+] %s at %.1f %.1f %.1f", entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        return true;
    }

    /** Takes the entity out of the world (Entity.discard calls this). */
    public void removeEntity(Entity entity) { storage.entities.remove(entity); }

    /** Ticks every entity still in the world. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(storage.entities)) {
            if (storage.entities.contains(entity)) entity.tick();
        }
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : storage.entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    @Override
    public List<? extends Player> m_6907_() {
        return storage.entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    // ---- sounds and particles ----

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        logSound(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playLocalSound: heard only by this (client) side. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        logSound(x, y, z, sound, source, volume, pitch);
    }

    protected void logSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        GameLog.log(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f %s vol %.2f pitch %.2f", sound, x, y, z,
                source.name().toLowerCase(Locale.ROOT), volume, pitch));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        GameLog.log(String.format(Locale.ROOT, "[particle] %s at %.1f %.1f %.1f", particle.writeToString(), x, y, z));
    }

    @Override
    public MinecraftServer m_7654_() { return null; }

    // ---- saving ----

    /** Writes every set block and its block entity into the tag. */
    public CompoundTag saveBlocks() {
        CompoundTag tag = new CompoundTag();
        int i = 0;
        for (Map.Entry<BlockPos, BlockState> e : storage.blocks.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("pos", e.getKey().m_121878_());
            entry.m_128359_("state", e.getValue().toString());
            BlockEntity be = storage.blockEntities.get(e.getKey());
            if (be != null) entry.m_128365_("data", be.saveData());
            tag.m_128365_(Integer.toString(i++), entry);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("blocks", tag);
        root.m_128356_("gameTime", storage.gameTime);
        root.m_128356_("dayTime", storage.dayTime);
        root.m_128379_("raining", storage.raining);
        return root;
    }

    /** Puts back what saveBlocks wrote (quietly: no log lines). */
    public void loadBlocks(CompoundTag root) {
        storage.gameTime = root.m_128454_("gameTime");
        storage.dayTime = root.m_128454_("dayTime");
        storage.raining = root.m_128471_("raining");
        CompoundTag tag = root.m_128469_("blocks");
        for (String k : tag.getAllKeys()) {
            CompoundTag entry = tag.m_128469_(k);
            BlockPos pos = BlockPos.of(entry.m_128454_("pos"));
            BlockState state = BlockState.parse(entry.m_128461_("state"));
            storage.blocks.put(pos, state);
            if (state.getLightEmission() > 0) storage.lights.put(pos, state.getLightEmission());
            storage.explicitTop.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.newBlockEntity(pos, state);
                be.setLevel(this);
                if (entry.contains("data")) be.loadData(entry.m_128469_("data"));
                storage.blockEntities.put(pos, be);
            }
        }
        storage.occluderTop.clear();
    }
}
