// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (the real game is not available here).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import standin.GameLog;

/** A player on the server: knows its server, level and advancement progress; chat goes to the log. */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(server.advancementFile(profile), this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return advancements; }

    /** sendSystemMessage: a chat line to this player. */
    @Override
    public void m_213846_(Component message) {
        GameLog.log("[chat] " + this + ": " + message.getString());
    }

    /** closeContainer */
    @Override
    public void m_6915_() {
        super.m_6915_();
    }
}
