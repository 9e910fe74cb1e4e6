/*
 * Sets up a bed-spawn cooldown feature. The constructor registers the COMMON config spec, creates
 * one BedSpawnManager and hands that same instance to a BedSpawnEvents listener, so commands and
 * event handlers read and write the same in-memory cooldown and spawn maps. The /bed command
 * checks for a bed at the player's block position and asks the manager to record it, then replies
 * with success or the remaining cooldown. Two permission-gated branches let an admin change the
 * cooldown length in memory and rescale running cooldowns, or wipe one player's recorded beds and
 * cooldown.
 */
package com.example.examplemod;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(BedCooldownMod.MODID)
public class BedCooldownMod {
    public static final String MODID = "elcamas";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * The only manager this class creates; sharing one instance is what lets a cooldown started by
     * /bed also block bed spawns handled in BedSpawnEvents, and the reverse.
     */
    private final BedSpawnManager bedSpawnManager;

    /**
     * BedSpawnConfig.cooldownTime stays at its default of 0 until the config load event fills it,
     * so a bed recorded before that starts a cooldown that has already ended.
     */
    public BedCooldownMod() {
        // Register configuration
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BedSpawnConfig.SPEC);

        // Initialize the manager
        bedSpawnManager = new BedSpawnManager();

        // Register event handlers
        MinecraftForge.EVENT_BUS.register(this);
        // Registering this object is what makes onRegisterCommands run; the listener is registered
        // as an instance, so its non-static handlers are the ones subscribed.
        MinecraftForge.EVENT_BUS.register(new BedSpawnEvents(bedSpawnManager));

        LOGGER.info("BedCooldownMod initialized");
    }

    /**
     * Builds the command tree: bare /bed runs at any permission level, while the time and player
     * branches each require level 2 through their own requires check. Every executes lambda
     * returns 1, including the no-bed case, so each run counts as a single success whatever
     * message was sent.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Register /bed command
        event.getDispatcher().register(
                Commands.m_82127_("bed")
                        .requires(source -> source.m_6761_(0)) // Everyone can use this command
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            Level level = player.m_9236_();

                            // Only a bed at the player's block position is recorded.
                            if (!(level.m_8055_(player.m_20183_()).m_60734_() instanceof BedBlock)) {
                                // No bed here: the player is told so, and neither the spawn map
                                // nor the cooldown is touched.
                                player.m_5661_(Component.m_237115_("command.elcamas.bed.no_bed"), false);
                                return 1;
                            }
                            // Returns false only when the player is still on cooldown; on true the
                            // manager has stored this position for the current dimension and
                            // started a new cooldown of cooldownTime seconds.
                            boolean success = bedSpawnManager.setBedSpawn(
                                    player,
                                    level.m_46472_(),
                                    player.m_20183_()
                            );

                            if (success) {
                                player.m_5661_(Component.m_237115_("command.elcamas.bed.success"), false);
                            } else {
                                // Whole seconds, truncated, so 2,900 ms left is reported as 2; it
                                // can read 0 if the cooldown ran out between the two manager
                                // calls.
                                int cooldown = bedSpawnManager.getRemainingCooldown(player);
                                player.m_5661_(
                                        Component.m_237110_("command.elcamas.bed.cooldown", cooldown),
                                        false
                                );
                            }

                            return 1;
                        })
                        .then(
                                Commands.m_82127_("time")
                                        .requires(source -> source.m_6761_(2)) // admin permission required
                                        .then(
                                                Commands.m_82127_("set")
                                                        .then(
                                                                Commands.m_82129_("hours", IntegerArgumentType.integer(0, 24))
                                                                        .then(
                                                                                Commands.m_82129_("minutes", IntegerArgumentType.integer(0, 59))
                                                                                        .executes(context -> {
                                                                                            // Brigadier enforces the ranges of 0 to 24 hours and
                                                                                            // 0 to 59 minutes. Worked example: 1 h 30 m gives (1
                                                                                            // * 60 + 30) * 60 = 5,400 seconds. Only the static
                                                                                            // field is written, not the spec value, so the
                                                                                            // config file keeps its old number and the next
                                                                                            // config load event replaces this one.
                                                                                            int hours = IntegerArgumentType.getInteger(context, "hours");
                                                                                            int minutes = IntegerArgumentType.getInteger(context, "minutes");

                                                                                            // Calculate total time in seconds
                                                                                            int totalSeconds = (hours * 60 + minutes) * 60;

                                                                                            // Update the config value
                                                                                            BedSpawnConfig.cooldownTime = totalSeconds;

                                                                                            // Update all active cooldowns
                                                                                            bedSpawnManager.updateAllCooldowns();

                                                                                            // Inform the command sender
                                                                                            context.getSource().m_288197_(
                                                                                                    () -> Component.m_237110_(
                                                                                                            "command.elcamas.bed.time.set",
                                                                                                            hours, minutes, totalSeconds
                                                                                                    ),
                                                                                                    true
                                                                                            );

                                                                                            LOGGER.info("Bed cooldown time set to {}h {}m ({} seconds)",
                                                                                                    hours, minutes, totalSeconds);

                                                                                            return 1;
                                                                                        })
                                                                        )
                                                        )
                                        )
                        )
                        // Add player reset command
                        .then(
                                Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(source -> source.m_6761_(2)) // admin permission required
                                        .then(
                                                Commands.m_82127_("reset")
                                                        .executes(context -> {
                                                            // Get target player
                                                            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");

                                                            // Reset spawn point and cooldown
                                                            bedSpawnManager.resetPlayerData(targetPlayer);

                                                            // Inform the command sender
                                                            context.getSource().m_288197_(
                                                                    () -> Component.m_237110_(
                                                                            "command.elcamas.bed.reset.success",
                                                                            targetPlayer.m_5446_()
                                                                    ),
                                                                    true
                                                            );

                                                            // Inform the target player
                                                            targetPlayer.m_5661_(
                                                                    Component.m_237115_("command.elcamas.bed.reset.notify"),
                                                                    false
                                                            );

                                                            // After this reset the target has no cooldown entry
                                                            // and no recorded beds in any dimension, so their
                                                            // next bed spawn or /bed succeeds at once, and
                                                            // respawn and login handling find no bed to send
                                                            // them to.
                                                            return 1;
                                                        })
                                        )
                        )
        );

        LOGGER.info("BedCooldownMod commands registered");
    }
}
