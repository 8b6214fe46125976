// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (the real game is not available here).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

/** Literal text plus the formattings applied to it, in order. */
public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() { return text; }

    @Override
    public String toString() { return formats.isEmpty() ? text : formats + " " + text; }
}
