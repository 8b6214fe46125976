// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (the real game is not available here).
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.GameLog;

/** The server's level of one dimension: blocks and clock (Level), saved data, players, sleeping through the night. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private int sleepTicks;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null, server.getSeed());
        this.server = server;
        this.folder = server.levelFolder(dimension);
        this.dataStorage = new DimensionDataStorage(folder == null ? null : folder.resolve("data"));
        if (folder != null) {
            try {
                CompoundTag saved = NbtIo.read(folder.resolve("blocks.dat"));
                if (saved != null) loadBlocks(saved);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read the blocks of " + dimension, e);
            }
        }
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** players: the server players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    /** sendParticles: shown to the players of this level; returns how many got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        GameLog.log(String.format(Locale.ROOT, "[particle] %s at %.1f %.1f %.1f x%d", particle.writeToString(), x, y, z, count));
        return m_6907_().size();
    }

    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    /** One server tick of this level: clock, entities, and skipping the night once every player slept 100 ticks. */
    public void tick() {
        advanceTime();
        tickEntities();
        List<ServerPlayer> players = m_6907_();
        if (players.isEmpty() || !players.stream().allMatch(ServerPlayer::m_5803_)) {
            sleepTicks = 0;
        } else if (++sleepTicks >= 100) {
            sleepTicks = 0;
            setDayTime(m_46468_() + 24000L - Math.floorMod(m_46468_(), 24000L));
            setRaining(false);
            players.forEach(ServerPlayer::stopSleeping);
        }
    }

    /** Writes the saved data and the blocks to this level's folder (nothing without a world folder). */
    public void save() {
        dataStorage.save();
        if (folder == null) return;
        try {
            NbtIo.write(saveBlocks(), folder.resolve("blocks.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save the blocks of " + m_46472_(), e);
        }
    }

    @Override
    public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
