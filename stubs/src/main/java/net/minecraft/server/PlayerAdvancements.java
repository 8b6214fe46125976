// Stand-in for Minecraft 1.20.1's net.minecraft.server.PlayerAdvancements (the real game is not available here).
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import standin.GameLog;

/** One player's met criteria per advancement; kept in a JSON file when a file is given. */
public class PlayerAdvancements {
    private final Path file;
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> progress = new LinkedHashMap<>();

    public PlayerAdvancements(Path file, ServerPlayer player) {
        this.file = file;
        this.player = player;
        load();
    }

    /** award: meets the criterion; true only the first time. Logs when the advancement becomes done. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.getCriteria().contains(criterion)) return false;
        boolean wasDone = isDone(advancement);
        if (!progress.computeIfAbsent(advancement.getId(), k -> new LinkedHashSet<>()).add(criterion)) return false;
        // Only logs here; on completion the game also grants the advancement's rewards and may
        // announce it in chat.
        if (!wasDone && isDone(advancement)) GameLog.log("[advancement] " + advancement.getId() + " (" + player + ")");
        // Writes the file on every new criterion, whereas the game saves advancements when the
        // player's data is saved.
        save();
        return true;
    }

    public boolean isDone(Advancement advancement) {
        Set<String> met = progress.get(advancement.getId());
        return met != null && met.containsAll(advancement.getCriteria());
    }

    private void load() {
        if (file == null || !Files.exists(file)) return;
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                Set<String> met = new LinkedHashSet<>();
                e.getValue().getAsJsonArray().forEach(c -> met.add(c.getAsString()));
                progress.put(new ResourceLocation(e.getKey()), met);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    private void save() {
        if (file == null) return;
        JsonObject json = new JsonObject();
        progress.forEach((id, met) -> {
            JsonArray array = new JsonArray();
            met.forEach(array::add);
            // A plain list of criterion names, unlike the game's file, which maps each criterion
            // to when it was met and adds a done flag.
            json.add(id.toString(), array);
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(json), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }
}
