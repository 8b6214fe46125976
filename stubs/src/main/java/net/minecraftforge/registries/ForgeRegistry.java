// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry (the real Forge is not available here).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Insertion-ordered id <-> value map; a second entry under the same id is refused. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    /**
     * Forge's ForgeRegistry also gives each entry a numeric id, and defaulted registries such as
     * blocks return their default value for a missing key; here getValue gives null.
     */
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keyOf = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        if (keyOf.containsKey(value)) throw new IllegalStateException("Value registered twice in " + name + ": " + key + " and " + keyOf.get(value));
        byKey.put(key, value);
        keyOf.put(value, key);
    }

    @Override public V getValue(ResourceLocation key) { return byKey.get(key); }

    @Override public ResourceLocation getKey(V value) { return keyOf.get(value); }

    @Override public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(byKey.values()); }

    @Override public String toString() { return "Registry[" + name + "]"; }
}
