// Stand-in for Minecraft: a player on the server, where it stands and where it respawns.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private double x = 0.5;
    private double y = 64;
    private double z = 0.5;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name,
                server.m_129880_(Level.OVERWORLD));
        this.f_8924_ = server;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public void m_5661_(Component message, boolean actionBar) {
        f_8924_.print("[" + m_7755_().getString() + "] " + message.getString());
    }

    /**
     * The angle and forced flag are not kept, while Minecraft stores both with the spawn.
     */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, pos))) {
            return;
        }
        if (sendMessage && pos != null && !(pos.equals(respawnPosition) && dimension == respawnDimension)) {
            m_5661_(Component.literal("Respawn point set"), false);
        }
        respawnDimension = dimension;
        respawnPosition = pos;
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_5489_(ServerLevel level) {
        this.level = level;
    }

    /**
     * The same object is moved, whereas Minecraft creates a new player on respawn; without a bed
     * the player goes to 0.5 64 0.5, and nothing tells them the bed is gone, unlike Minecraft.
     */
    public void respawn(boolean endConquered) {
        ServerLevel level = f_8924_.m_129880_(respawnDimension);
        if (respawnPosition != null && level.m_8055_(respawnPosition).m_60734_() instanceof BedBlock) {
            m_5489_(level);
            m_6021_(respawnPosition.x() + 0.5, respawnPosition.y(), respawnPosition.z() + 0.5);
        } else {
            m_5489_(f_8924_.m_129880_(Level.OVERWORLD));
            m_6021_(0.5, 64, 0.5);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, endConquered));
    }

    public String position() {
        return x + " " + y + " " + z + " in " + level.m_46472_().m_135782_();
    }
}
