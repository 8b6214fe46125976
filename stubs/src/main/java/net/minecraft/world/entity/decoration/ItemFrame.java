// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.decoration.ItemFrame (the real game is not available here).
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.GameLog;

/** A frame hanging on a wall, holding one item turned to one of 8 rotations. */
public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int rotation;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public ItemStack m_31822_() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int m_31823_() {
        return rotation;
    }

    public void m_31770_(int rotation) {
        this.rotation = Math.floorMod(rotation, 8);
        GameLog.log("[entity] " + this + " holding " + item + " turned to rotation " + this.rotation);
    }

    /**
     * Only item and rotation are saved; the game's frame also saves facing, drop chance, Invisible
     * and Fixed, and stores rotation as a byte.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.save(new CompoundTag()));
        }
        tag.m_128405_("ItemRotation", rotation);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        item = tag.m_128425_("Item", 10) ? ItemStack.of(tag.m_128469_("Item")) : ItemStack.f_41583_;
        rotation = tag.m_128451_("ItemRotation");
    }
}
