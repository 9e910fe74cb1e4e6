/*
 * Keeps per-player bed-spawn state in memory, keyed by UUID: one map holds the epoch-millisecond
 * time each cooldown ends, the other the recorded bed position per dimension. setBedSpawn is the
 * only path that writes a bed and starts a cooldown. isOnCooldown and getRemainingCooldown compare
 * stored end times against the current clock, while updateAllCooldowns and resetPlayerData adjust
 * or drop entries. Nothing here is written to disk.
 */
package com.example.examplemod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class BedSpawnManager {
    /**
     * Expired end times are never removed except by resetPlayerData, so a stale entry simply reads
     * as not on cooldown.
     */
    private final Map<UUID, Long> cooldownMap = new HashMap<>();
    /**
     * One position per dimension: a new bed in the same dimension replaces the old one.
     */
    private final Map<UUID, Map<ResourceKey<Level>, BlockPos>> bedSpawns = new HashMap<>();

    public boolean setBedSpawn(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
        UUID playerID = player.m_20148_();

        if (isOnCooldown(playerID)) {
            return false;
        }

        // Worked example: with cooldownTime 300 the end time is now + 300,000 ms; with 0 it equals
        // now, which isOnCooldown already treats as expired.
        this.cooldownMap.put(playerID, System.currentTimeMillis() + (BedSpawnConfig.cooldownTime * 1000L));

        Map<ResourceKey<Level>, BlockPos> playerSpawns = this.bedSpawns.computeIfAbsent(playerID, k -> new HashMap<>());

        playerSpawns.put(dimension, pos);

        BedCooldownMod.LOGGER.debug("Set bed spawn for player {} in dimension {} at {}",
                player.m_7755_().getString(), dimension.m_135782_(), pos);

        return true;
    }

    /**
     * Returns null when the player has no entry or no bed in that dimension.
     */
    public BlockPos getBedSpawn(UUID playerID, ResourceKey<Level> dimension) {
        Map<ResourceKey<Level>, BlockPos> playerSpawns = this.bedSpawns.get(playerID);
        if (playerSpawns != null) {
            return playerSpawns.get(dimension);
        }

        return null;
    }

    public boolean isOnCooldown(UUID playerID) {
        Long cooldownEnd = this.cooldownMap.get(playerID);
        // Strict comparison: at the exact end millisecond the player is already off cooldown.
        boolean result = cooldownEnd != null && cooldownEnd > System.currentTimeMillis();

        BedCooldownMod.LOGGER.debug("Checking cooldown for player {}: {}",
                playerID, result ? "on cooldown" : "not on cooldown");

        return result;
    }

    public int getRemainingCooldown(ServerPlayer player) {
        UUID playerID = player.m_20148_();
        Long cooldownEnd = this.cooldownMap.get(playerID);

        if (cooldownEnd != null && cooldownEnd > System.currentTimeMillis()) {
            // Integer division truncates, so 4,999 ms left reports 4 seconds.
            int remainingTime = (int)((cooldownEnd - System.currentTimeMillis()) / 1000);
            BedCooldownMod.LOGGER.debug("Remaining cooldown for player {}: {} seconds", playerID, remainingTime);
            return remainingTime;
        }

        BedCooldownMod.LOGGER.debug("No cooldown for player {}", playerID);
        return 0;
    }

    public void resetPlayerData(ServerPlayer player) {
        UUID playerID = player.m_20148_();
        this.cooldownMap.remove(playerID);
        this.bedSpawns.remove(playerID);
        BedCooldownMod.LOGGER.info("Reset bed spawn and cooldown data for player {}", player.m_7755_().getString());
    }

    // Updates all active cooldowns when the cooldown time changes
    public void updateAllCooldowns() {
        long currentTime = System.currentTimeMillis();
        Map<UUID, Long> updatedCooldowns = new HashMap<>();

        // For each player with an active cooldown
        for (Map.Entry<UUID, Long> entry : cooldownMap.entrySet()) {
            UUID playerID = entry.getKey();
            Long oldEndTime = entry.getValue();

            // Only process players with active cooldowns
            if (oldEndTime > currentTime) {
                // Calculate how much time was remaining
                long remainingSeconds = (oldEndTime - currentTime) / 1000;

                // If remaining time is greater than new config, cap it to the new cooldown time
                // Otherwise, keep the same remaining time
                remainingSeconds = Math.min(remainingSeconds, BedSpawnConfig.cooldownTime);
                // Cooldowns can only shrink. With 200 s left and a new setting of 60, the end
                // moves to now + 60,000 ms; with a new setting of 600 the 200 s stay. Sub-second
                // remainders are dropped by the division.
                long newEndTime = currentTime + (remainingSeconds * 1000L);

                updatedCooldowns.put(playerID, newEndTime);
                BedCooldownMod.LOGGER.debug("Updated cooldown for player {}: old end time = {}, new end time = {}, remaining seconds = {}",
                        playerID, oldEndTime, newEndTime, remainingSeconds);
            } else {
                // Player is off cooldown, keep them that way
                updatedCooldowns.put(playerID, oldEndTime);
            }
        }

        // Replace the old cooldown map with the updated one
        cooldownMap.clear();
        // The map is rebuilt from updatedCooldowns, so expired entries come back unchanged and
        // every key is kept.
        cooldownMap.putAll(updatedCooldowns);

        BedCooldownMod.LOGGER.info("Updated all active cooldowns after cooldown time change");
    }
}
