// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (the real game is not available here).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.GameLog;

/** Who runs a command: where, in which level, with which permission level; output goes to the log as chat. */
public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final int permissionLevel;
    private final String textName;
    private final Entity entity;

    public CommandSourceStack(Vec3 position, ServerLevel level, int permissionLevel, String textName, MinecraftServer server, Entity entity) {
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    /** A player's command source at their position, with the given op level (0 = none, 2 = cheats, 4 = owner). */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player.m_20182_(), player.m_284548_(), permissionLevel, player.m_36316_().getName(), player.f_8924_, player);
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /** sendSuccess: the message is built only when shown. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        GameLog.log("[chat] " + textName + ": " + message.get().getString());
    }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        GameLog.log("[chat] (red) " + textName + ": " + message.getString());
    }
}
