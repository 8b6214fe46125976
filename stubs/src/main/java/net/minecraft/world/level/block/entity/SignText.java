// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SignText (the real game is not available here).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;

/** The four lines of one side of a sign; immutable. */
public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public Component getMessage(int line) { return messages[line]; }

    /** setMessage: a copy with that line replaced. */
    public SignText m_276913_(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy);
    }

    @Override
    public String toString() {
        return Arrays.stream(messages).map(Component::getString).collect(Collectors.joining(" | ", "[", "]"));
    }
}
