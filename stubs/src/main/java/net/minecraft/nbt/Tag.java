// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_COMPOUND = 10, TAG_LONG_ARRAY = 12;
    /** Wildcard for CompoundTag.contains: any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** copy */
    Tag m_6426_();

    /** The payload in NBT's binary layout (NbtIo reads it back). */
    void write(DataOutput out) throws IOException;
}
