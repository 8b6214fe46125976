// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.Advancement (the real game is not available here).
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** An advancement: its id, its parent's id (null for a root) and the names of its criteria (all needed). */
public class Advancement {
    private final ResourceLocation id;
    private final ResourceLocation parentId;
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, ResourceLocation parentId, Set<String> criteria) {
        this.id = id;
        this.parentId = parentId;
        this.criteria = Set.copyOf(criteria);
    }

    public ResourceLocation getId() { return id; }

    public ResourceLocation getParentId() { return parentId; }

    public Set<String> getCriteria() { return criteria; }

    @Override
    public String toString() { return "Advancement{" + id + "}"; }
}
