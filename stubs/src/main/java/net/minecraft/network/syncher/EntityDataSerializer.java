// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer (the real game is not available here).
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    void write(FriendlyByteBuf buf, T value);

    T read(FriendlyByteBuf buf);
}
