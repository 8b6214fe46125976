// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag (the real game is not available here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /**
     * Each call builds a new tag; the game returns a shared zero tag for any value equal to 0.0f,
     * so -0.0f is stored as 0.0f there but kept here.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override
    public byte getId() { return 5; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeFloat(value); }

    @Override
    public String toString() { return value + "f"; }
}
