// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics (the real game is not available here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import standin.GameLog;

/** Records each draw call as a readable line (and logs it) instead of drawing. */
public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() { return List.copyOf(drawn); }

    private void record(String line) {
        drawn.add(line);
        GameLog.log("[client] " + line);
    }

    /** fill: a rectangle in one ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        record(String.format("fill %d,%d -> %d,%d #%08X", x1, y1, x2, y2, argb));
    }

    /** blit: the (u, v, uWidth, vHeight) region of a texW x texH texture, stretched over w x h at (x, y). */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uWidth, int vHeight, int texW, int texH) {
        record(String.format("blit %s at %d,%d size %dx%d from %s,%s %dx%d of %dx%d", texture, x, y, w, h, u, v, uWidth, vHeight, texW, texH));
    }
}
