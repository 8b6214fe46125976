// Stand-in for Forge 47's net.minecraftforge.common.MinecraftForge (the real Forge is not available here).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: ticks, player and world events, commands. */
    public static final IEventBus EVENT_BUS = new EventBus("forge", null);
}
