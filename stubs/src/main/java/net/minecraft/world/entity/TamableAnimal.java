// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.TamableAnimal (the real game is not available here).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** A pet that can be owned by a player and told to sit. */
public abstract class TamableAnimal extends PathfinderMob {
    private UUID ownerUUID;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    /** isOwnedBy */
    public boolean m_21830_(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.m_20148_());
    }

    /** setOrderedToSit */
    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128359_("Owner", ownerUUID.toString());
        }
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerUUID = tag.m_128425_("Owner", 8) ? UUID.fromString(tag.m_128461_("Owner")) : null;
        orderedToSit = tag.m_128471_("Sitting");
    }
}
