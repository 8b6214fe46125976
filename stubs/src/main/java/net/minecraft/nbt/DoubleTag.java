// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    /**
     * Each call builds a new tag; the game returns a shared zero tag for any value equal to 0.0,
     * so -0.0 is stored as 0.0 there but kept here.
     */
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override
    public byte getId() { return 6; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeDouble(value); }

    @Override
    public String toString() { return value + "d"; }
}
