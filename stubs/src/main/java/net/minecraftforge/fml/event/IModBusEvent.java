// Stand-in for Forge 47's net.minecraftforge.fml.event.IModBusEvent (the real Forge is not available here).
package net.minecraftforge.fml.event;

/** Marks events that belong on a mod's own bus. */
public interface IModBusEvent {
}
