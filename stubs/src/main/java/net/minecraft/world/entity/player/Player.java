// Stand-in for Minecraft: a player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final UUID uuid;
    private final String name;
    protected Level level;

    protected Player(UUID uuid, String name, Level level) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Component m_7755_() {
        return Component.literal(name);
    }
}
