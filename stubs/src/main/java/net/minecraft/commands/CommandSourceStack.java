// Stand-in for Minecraft: who runs a command (a player or the console) and with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
    public MinecraftServer getServer() {
        return server;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        send(message.get().getString());
    }

    public void send(String text) {
        // Console and player replies share one printed stream, unlike Minecraft, which sends a
        // player's replies to chat.
        server.print("[" + (player == null ? "console" : player.m_7755_().getString()) + "] " + text);
    }
}
