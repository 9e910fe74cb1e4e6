/*
 * Applies the cooldown to in-game bed use through the shared BedSpawnManager. A right-click on a
 * bed while on cooldown may send the remaining time but still lets the bed be used. The spawn-set
 * event is where a new bed spawn is either recorded, which starts a cooldown, or canceled. On
 * respawn and on login the bed recorded for the player's current dimension, if a bed block still
 * stands there, is applied as the respawn position, and on respawn the player is also moved onto
 * it.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BedSpawnEvents {
    private final BedSpawnManager bedSpawnManager;

    public BedSpawnEvents(BedSpawnManager bedSpawnManager) {
        this.bedSpawnManager = bedSpawnManager;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerInteractWithBed(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().f_46443_) {
            return;
        }

        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Level world = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState blockState = world.m_8055_(pos);

        if (blockState.m_60734_() instanceof BedBlock && bedSpawnManager.isOnCooldown(player.m_20148_())) {
            if (BedSpawnConfig.showCooldownMessage) {
                int remainingTime = bedSpawnManager.getRemainingCooldown(serverPlayer);
                serverPlayer.m_5661_(
                        Component.m_237110_("message.elcamas.cooldown", remainingTime),
                        false
                );
            }

            // Only the block-use result is set to ALLOW, so the bed still works while on cooldown;
            // blocking the spawn change itself is left to onPlayerSetSpawn.
            event.setUseBlock(Event.Result.ALLOW);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerSetSpawn(PlayerSetSpawnEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // A null new spawn is let through without any cooldown check.
        if (event.getNewSpawn() == null) {
            return;
        }

        BlockState state = player.m_9236_().m_8055_(event.getNewSpawn());
        if (!(state.m_60734_() instanceof BedBlock)) {
            return;
        }

        // The dimension comes from the player's current level, not from the event, and is the key
        // the bed is stored and looked up under.
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        // Re-applying the bed already recorded here (at respawn or login) is not a new bed spawn.
        if (event.getNewSpawn().equals(bedSpawnManager.getBedSpawn(player.m_20148_(), dimension))) {
            return;
        }

        // On cooldown the spawn change is canceled and, if enabled, the remaining seconds are
        // shown; otherwise the bed is recorded and a new cooldown starts. setBedSpawn's return
        // value can be ignored because the cooldown was just found inactive.
        if (this.bedSpawnManager.isOnCooldown(player.m_20148_())) {
            event.setCanceled(true);

            if (BedSpawnConfig.showCooldownMessage) {
                int remainingTime = bedSpawnManager.getRemainingCooldown(serverPlayer);
                serverPlayer.m_5661_(
                        Component.m_237110_("message.elcamas.cooldown", remainingTime),
                        false
                );
            }
        } else {
            bedSpawnManager.setBedSpawn(serverPlayer, dimension, event.getNewSpawn());
        }
    }

    /**
     * LOWEST priority, so this runs after other handlers of the respawn event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Leaving the End after it is conquered is not handled here, so no bed teleport happens.
        if (event.isEndConquered()) {
            return;
        }

        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        BlockPos bedPos = bedSpawnManager.getBedSpawn(player.m_20148_(), dimension);

        if (bedPos != null) {
            BlockState state = player.m_9236_().m_8055_(bedPos);
            // A broken or replaced bed is skipped, leaving the respawn as it was; the stored
            // position is not removed.
            if (state.m_60734_() instanceof BedBlock) {
                // The update is queued through serverPlayer.f_8924_ rather than done inside the
                // handler, so it runs after this event returns.
                serverPlayer.f_8924_.execute(() -> {
                    // Set respawn position
                    serverPlayer.m_9158_(dimension, bedPos, 0.0F, false, true);

                    if (serverPlayer.m_9236_().m_46472_() == dimension) {
                        // Centers the player on the bed's block and lifts them 0.6 above its base;
                        // a bed at (10, 64, -3) gives (10.5, 64.6, -2.5).
                        serverPlayer.m_6021_(bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.6, bedPos.m_123343_() + 0.5);
                    } else {
                        // If needing to change dimensions, first teleport to that dimension
                        serverPlayer.m_5489_(serverPlayer.f_8924_.m_129880_(dimension));
                        serverPlayer.m_6021_(bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.6, bedPos.m_123343_() + 0.5);
                    }

                    serverPlayer.m_5661_(Component.m_237115_("message.elcamas.respawn.bed"), false);
                    BedCooldownMod.LOGGER.debug("Teleported player {} to bed location {} in dimension {}",
                            player.m_7755_().getString(), bedPos, dimension.m_135782_());
                });
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Only the bed for the dimension the player logs in to is looked up; beds recorded for
        // other dimensions are ignored here.
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        BlockPos bedPos = bedSpawnManager.getBedSpawn(player.m_20148_(), dimension);

        if (bedPos != null) {
            BlockState state = player.m_9236_().m_8055_(bedPos);
            if (state.m_60734_() instanceof BedBlock) {
                // Sets the respawn position only; unlike the respawn handler, the player is not
                // moved.
                serverPlayer.m_9158_(dimension, bedPos, 0.0F, false, true);

                BedCooldownMod.LOGGER.debug("Set respawn position for player {} at bed location {} in dimension {}",
                        player.m_7755_().getString(), bedPos, dimension.m_135782_());
            }
        }
    }
}
