// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (the real game is not available here).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** The stand-in server: its levels (the overworld), players, advancements and tick counter; built by the game. */
public class MinecraftServer {
    private final Path worldDir;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    /** worldDir null keeps everything in memory; otherwise levels load from and save to it. */
    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        this.seed = seed;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
    }

    public Path getWorldDir() { return worldDir; }

    public long getSeed() { return seed; }

    /** Folder of a level: the world folder for the overworld, dimensions/<ns>/<path> for others. */
    public Path levelFolder(ResourceKey<Level> dimension) {
        if (worldDir == null) return null;
        ResourceLocation id = dimension.m_135782_();
        return dimension == Level.f_46428_ ? worldDir : worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
    }

    public Path advancementFile(GameProfile profile) {
        if (worldDir == null) return null;
        return worldDir.resolve("advancements").resolve((profile.getId() != null ? profile.getId().toString() : profile.getName()) + ".json");
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }


    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    public List<ServerPlayer> getPlayers() { return players; }

    /** Joins the player: into the player list and into its level. */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }

    /** One server tick: every level ticks (clock, entities, sleeping). */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
    }

    /** Saves every level's blocks and saved data. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
    }
}
