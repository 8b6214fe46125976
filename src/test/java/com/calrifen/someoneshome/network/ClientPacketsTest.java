package com.calrifen.someoneshome.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class ClientPacketsTest {
    @Test
    void packetsDecodeEveryFieldInTheOrderItWasWritten() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ClientScarePulsePacket pulse = new ClientScarePulsePacket(99, 160, 0.95f);
        ClientScarePulsePacket.encode(pulse, buf);
        assertEquals(pulse, ClientScarePulsePacket.decode(buf));
        ClientAtmospherePacket atmosphere = new ClientAtmospherePacket(4, 80, 3, true);
        ClientAtmospherePacket.encode(atmosphere, buf);
        assertEquals(atmosphere, ClientAtmospherePacket.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
