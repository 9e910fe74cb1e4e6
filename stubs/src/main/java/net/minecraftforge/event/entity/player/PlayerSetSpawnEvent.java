// Stand-in for Forge: posted before a player's respawn point changes.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerSetSpawnEvent extends PlayerEvent {
    private final BlockPos newSpawn;

    public PlayerSetSpawnEvent(Player player, BlockPos newSpawn) {
        super(player);
        this.newSpawn = newSpawn;
    }

    public BlockPos getNewSpawn() {
        return newSpawn;
    }
}
