// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /**
     * Each call allocates a new tag, whereas the game hands out cached tags for values from -128
     * to 1024.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override
    public byte getId() { return 4; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeLong(value); }

    @Override
    public String toString() { return value + "L"; }
}
