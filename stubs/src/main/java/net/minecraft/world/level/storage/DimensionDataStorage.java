// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.DimensionDataStorage (the real game is not available here).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** SavedData of one level by name, read from and written to <folder>/<name>.dat (folder null: memory only). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent: the loaded data of that name, read from its file, or newly created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData known = cache.get(name);
        if (known != null) return (T) known;
        T data;
        CompoundTag tag = read(name);
        data = tag != null ? load.apply(tag.m_128469_("data")) : create.get();
        cache.put(name, data);
        return data;
    }

    private CompoundTag read(String name) {
        if (folder == null) return null;
        try {
            return NbtIo.read(folder.resolve(name + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read saved data " + name, e);
        }
    }

    /** Writes every dirty data to its file and marks it clean. */
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.isDirty() || folder == null) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                NbtIo.write(root, folder.resolve(e.getKey() + ".dat"));
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not save data " + e.getKey(), ex);
            }
            data.setDirty(false);
        }
    }
}
