// Stand-in for Forge 47's net.minecraftforge.event.BuildCreativeModeTabContentsEvent (the real Forge is not available here).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Posted on the mod bus once per creative tab; accepted stacks are that tab's entries. */
public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public void accept(ItemStack stack) {
        if (stack.m_41619_()) throw new IllegalArgumentException("The stack count must be 1 or more");
        entries.add(stack);
    }

    public void accept(Item item) {
        accept(new ItemStack(item));
    }

    public void accept(Supplier<? extends Item> item) {
        accept(item.get());
    }

    public List<ItemStack> getEntries() { return entries; }
}
