/*
 * Defines two COMMON config values, a cooldown of 0 to 86,400 seconds defaulting to 300 and a
 * cooldown-message flag defaulting to true, and copies both into public static fields whenever a
 * ModConfigEvent reaches onLoad on the mod bus; the rest of the mod reads only those fields.
 */
package com.example.examplemod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = BedCooldownMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class BedSpawnConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue COOLDOWN_TIME = BUILDER
            .comment("Cooldown time in seconds between bed spawns")
            .defineInRange("cooldownTime", 300, 0, 86400);

    private static final ForgeConfigSpec.BooleanValue SHOW_COOLDOWN_MESSAGE = BUILDER
            .comment("Whether to show a message when a player tries to set a spawn during cooldown")
            .define("showCooldownMessage", true);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Volatile, so a write from the time-set command is seen by other threads reading it; both
     * fields keep Java's defaults (0 and false) until onLoad runs.
     */
    public static volatile int cooldownTime;
    public static boolean showCooldownMessage;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        cooldownTime = COOLDOWN_TIME.get();
        showCooldownMessage = SHOW_COOLDOWN_MESSAGE.get();
        BedCooldownMod.LOGGER.info("BedCooldownMod configuration loaded: cooldown time = {} seconds", cooldownTime);
    }
}
