// Stand-in for Forge 47's net.minecraftforge.client.event.RenderGuiOverlayEvent (the real Forge is not available here).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick) {
    }

    /** Posted on the game bus after a HUD layer was drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics, float partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
