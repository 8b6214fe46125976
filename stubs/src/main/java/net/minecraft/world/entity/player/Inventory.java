// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory (the real game is not available here).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The 36 main slots (0-8 hotbar), the selected hotbar slot and the offhand. */
public class Inventory {
    public static final int SIZE = 36;
    /**
     * Only main slots and offhand; the game also has 4 armor slots, which contains checks, and
     * saves a list of tags with a Slot byte (offhand 150) rather than this compound keyed by
     * index.
     */
    private final ItemStack[] items = new ItemStack[SIZE];
    private ItemStack offhand = ItemStack.f_41583_;
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    public ItemStack getOffhand() {
        return offhand;
    }

    public void setOffhand(ItemStack stack) {
        offhand = stack;
    }

    /** contains: some slot holds the same item with the same tag (count ignored). */
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack)) {
                return true;
            }
        }
        return !offhand.m_41619_() && ItemStack.isSameItemSameTags(offhand, stack);
    }

    public CompoundTag save(CompoundTag tag) {
        for (int i = 0; i < SIZE; i++) {
            if (!items[i].m_41619_()) {
                tag.m_128365_(String.valueOf(i), items[i].save(new CompoundTag()));
            }
        }
        if (!offhand.m_41619_()) {
            tag.m_128365_("offhand", offhand.save(new CompoundTag()));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        for (int i = 0; i < SIZE; i++) {
            items[i] = tag.m_128425_(String.valueOf(i), 10) ? ItemStack.of(tag.m_128469_(String.valueOf(i))) : ItemStack.f_41583_;
        }
        offhand = tag.m_128425_("offhand", 10) ? ItemStack.of(tag.m_128469_("offhand")) : ItemStack.f_41583_;
    }
}
