// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers (the real game is not available here).
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Only integer and boolean serializers exist here, and none is registered for a network id as in
 * Minecraft.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
        @Override
        public void write(FriendlyByteBuf buf, Integer value) { buf.m_130130_(value); }

        @Override
        public Integer read(FriendlyByteBuf buf) { return buf.m_130242_(); }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
        @Override
        public void write(FriendlyByteBuf buf, Boolean value) { buf.writeBoolean(value); }

        @Override
        public Boolean read(FriendlyByteBuf buf) { return buf.readBoolean(); }
    };

    private EntityDataSerializers() {
    }
}
