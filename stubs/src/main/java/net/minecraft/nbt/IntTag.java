// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /**
     * Each call allocates a new tag, whereas the game hands out cached tags for values from -128
     * to 1024.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override
    public byte getId() { return 3; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeInt(value); }

    @Override
    public String toString() { return value + ""; }
}
