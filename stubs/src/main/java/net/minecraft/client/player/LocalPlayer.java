// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer (the real game is not available here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** The client's copy of the player; not in the level's entity list, the game mirrors the server player into it. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.m_274561_(0, 64, 0), 0.0f, profile);
    }

    /** Takes position, look, body yaw, motion and tick count from the server's player. */
    public void copyFrom(Player server) {
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.getXRot());
        m_20256_(server.m_20184_());
        f_20883_ = server.f_20883_;
        f_19797_ = server.f_19797_;
    }
}
