// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack (the real game is not available here).
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public void m_41774_(int amount) {
        this.count -= amount;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** Sets (or with null clears) the custom name kept in the tag under display.Name. */
    public ItemStack m_41714_(Component name) {
        // The name is kept as plain text, where Minecraft stores it as JSON. An emptied display or
        // tag is also removed here, which Minecraft leaves in place.
        CompoundTag display = getOrCreateTag().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            display.m_128359_("Name", name.getString());
        }
        if (display.m_128456_()) {
            tag.m_128473_("display");
        } else {
            tag.m_128365_("display", display);
        }
        if (tag.m_128456_()) {
            tag = null;
        }
        return this;
    }

    public boolean hasCustomHoverName() {
        return tag != null && tag.m_128469_("display").m_128425_("Name", 8);
    }

    public Component getHoverName() {
        if (hasCustomHoverName()) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        // Without a custom name, this title-cases the registry path (rotten_flesh gives Rotten
        // Flesh) instead of using Minecraft's translated item name.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(getItem());
        String path = key == null ? "air" : key.getPath();
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (!word.isEmpty()) {
                name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return Component.m_237113_(name.toString());
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.tag, b.tag);
    }

    /** Writes id, Count and tag into the given compound. */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(getItem())));
        // Count is written as an int, where Minecraft writes a byte.
        out.m_128405_("Count", getCount());
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || in.m_128451_("Count") <= 0) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (hasCustomHoverName() ? " \"" + getHoverName().getString() + "\"" : "");
    }
}
