// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BaseContainerBlockEntity (the real game is not available here).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import standin.GameLog;

/** A block entity with item slots and an optional custom name. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private final ItemStack[] items;
    private Component customName;

    protected BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** setCustomName */
    public void m_58638_(Component name) {
        this.customName = name;
        BlockPos p = worldPosition;
        GameLog.log(String.format(Locale.ROOT, "[block] %d %d %d name %s", p.m_123341_(), p.m_123342_(), p.m_123343_(), name == null ? "(none)" : name.getString()));
    }

    @Override
    public Component m_7770_() { return customName; }

    @Override
    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.f_41583_ : stack; }

    /** Opens this container's screen for the player, with its opening sound. */
    public void openFor(Player player, SoundEvent sound) {
        player.openMenu(new ChestMenu(this));
        if (level != null) level.m_5594_(null, worldPosition, sound, SoundSource.BLOCKS, 0.5F, 0.9F + level.f_46441_.m_188501_() * 0.1F);
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        // CustomName is stored as plain text here, where Minecraft stores it as a JSON text
        // component.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        // Slots go in a compound keyed by slot number, unlike Minecraft's Items list whose entries
        // each carry a Slot byte, so the two formats do not match.
        CompoundTag slots = new CompoundTag();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].m_41619_()) slots.m_128365_(Integer.toString(i), items[i].save(new CompoundTag()));
        }
        tag.m_128365_("Items", slots);
    }

    @Override
    public void loadData(CompoundTag tag) {
        customName = tag.contains("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        CompoundTag slots = tag.m_128469_("Items");
        for (String key : slots.getAllKeys()) {
            int slot = Integer.parseInt(key);
            if (slot >= 0 && slot < items.length) items[slot] = ItemStack.of(slots.m_128469_(key));
        }
    }
}
