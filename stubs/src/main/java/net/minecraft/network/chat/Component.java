// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (the real game is not available here).
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, without formatting. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
