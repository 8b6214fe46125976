// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /**
     * Each call allocates a new tag, whereas the game returns one cached tag for each of the 256
     * byte values, so identity comparisons differ.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override
    public byte getId() { return 1; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeByte(value); }

    @Override
    public String toString() { return value + "b"; }
}
