/*
 * Drives the bed cooldown mod through a whole game server by feeding it console lines and checking
 * the lines it prints. One Main serves the whole class, so players, blocks, cooldowns and spawns
 * carry over from test to test, and each test therefore uses its own player names and bed
 * positions. Before each test the config file is deleted and reloaded, so every test starts from
 * the defaults. The run helper clears the shared output, feeds its lines in order and returns a
 * copy of what they printed.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BedCooldownModTest {
    /**
     * Main resolves each registered config file name inside this path's parent folder, so this is
     * the file the mod's common config reads and writes.
     */
    private static final Path CONFIG = Path.of("target/test-config/elcamas-common.toml");
    private static final List<String> OUT = new ArrayList<>();
    private static Main game;

    @BeforeAll
    static void load() throws Exception {
        Files.deleteIfExists(CONFIG);
        game = new Main(CONFIG.getParent(), OUT::add);
        game.handle("setblock 0 64 0 bed"); // players join on it
    }

    @BeforeEach
    void defaults() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Reloading with the file gone has to write it back with the defaults, which job2 reads
        // before it changes anything.
        game.handle("reload");
    }

    private static List<String> run(String... lines) {
        OUT.clear();
        for (String line : lines) {
            game.handle(line);
        }
        return List.copyOf(OUT);
    }

    private static void assertLine(String regex, String line) {
        assertTrue(line.matches(regex), line);
    }

    @Test
    void job1_commandAndEventsShareOneManager() {
        assertEquals(List.of("[console] A player is required to run this command here"), run("/bed"));
        List<String> out = run("setblock 1 64 1 bed", "p1 join", "p1 use 1 64 1", "p1 /bed");
        // Time left is shown in whole seconds and the clock may cross a second between steps, so
        // 299 and 300 both pass.
        assertLine("\\[p1] You must wait (299|300) more seconds .*", out.get(1));
    }

    @Test
    void job2_configWrittenWithDefaultsAndReloaded() throws Exception {
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("# Cooldown time in seconds between bed spawns\n# Range: 0 ~ 86400\ncooldownTime = 300\n"), written);
        Files.writeString(CONFIG, "cooldownTime = 120\n");
        List<String> out = run("reload", "p2 join", "p2 /bed", "p2 /bed");
        assertLine(".*wait (119|120) more.*", out.get(1));
        Files.writeString(CONFIG, "cooldownTime = 86401\n"); // out of range: the default
        assertLine(".*wait (299|300) more.*", run("reload", "p21 join", "p21 /bed", "p21 /bed").get(1));
    }

    @Test
    void job3_bedSucceedsThenIsRefusedOnCooldown() {
        List<String> out = run("p3 join", "p3 /bed", "p3 /bed");
        assertEquals("[p3] Your bed spawn is set here.", out.get(0));
        assertLine("\\[p3] You must wait (299|300) more seconds .*", out.get(1));
        // The cooldown is first cut from 300 to 0, so the refusal after moving to 5 64 5 is the
        // one for standing off a bed; index 0 is the console reply.
        out = run("/bed time set 0 0", "p3 tp 5 64 5", "p3 /bed", "p3 die"); // off a bed: refused, the bed kept
        assertEquals("[p3] You are not in a bed.", out.get(1));
        // A height of 64.6 rather than the 64.0 that ServerPlayer.respawn sets shows the player
        // was moved back onto the kept bed at 0 64 0.
        assertEquals("p3 is at 0.5 64.6 0.5 in minecraft:overworld", out.get(out.size() - 1));
    }

    @Test
    void job4_timeSetTellsSenderAndShortensOnlyLongerCooldowns() {
        // Trace: /bed starts 300 s; 0h 1m cuts it to 60; 2h 0m would lengthen it, so it stays near
        // 60.
        List<String> out = run("p4 join", "p4 /bed", "/bed time set 0 1", "p4 /bed", "/bed time set 2 0", "p4 /bed");
        assertEquals("[console] Bed cooldown set to 0h 1m (60 seconds).", out.get(1));
        assertLine(".*wait (59|60) more.*", out.get(2));
        assertLine(".*wait (5[89]|60) more.*", out.get(4)); // whole seconds kept, so 59.9 s can read 58
    }

    @Test
    void adminCommandsRefusedWithoutLevelTwoOutOfBoundsOrOffline() {
        // p42 runs commands at level 0, so the admin branches stay hidden and read as unknown; 25
        // and 60 exceed the bounds of 24 and 59; nobody is not online.
        assertEquals(List.of("[p42] Unknown or incomplete command", "[p42] Unknown or incomplete command",
                        "[console] Integer must not be more than 24, found 25",
                        "[console] Integer must not be more than 59, found 60", "[console] No player was found"),
                run("p42 join", "p42 /bed time set 0 1", "p42 /bed p42 reset", "/bed time set 25 0",
                        "/bed time set 0 60", "/bed nobody reset"));
    }

    @Test
    void job5_resetClearsCooldownAndBed() {
        // Death after the reset lands at 0.5 64.0 0.5, not on the bed at 50 64 50, so the spawn
        // was cleared; the last /bed succeeds at once because the cooldown was cleared too.
        assertEquals(List.of("[p5] Your bed spawn is set here.", "[console] Reset the bed spawn and cooldown of p5.",
                        "[p5] Your bed spawn and cooldown have been reset.", "p5 is at 0.5 64.0 0.5 in minecraft:overworld",
                        "[p5] Your bed spawn is set here."),
                run("setblock 50 64 50 bed", "p5 join", "p5 tp 50 64 50", "p5 /bed", "/bed p5 reset", "p5 die", "p5 /bed"));
    }

    @Test
    void job6_rightClickOnCooldownTellsAndStillUsesBed() {
        List<String> out = run("setblock 60 64 60 bed", "p6 join", "p6 /bed", "p6 use 60 64 60");
        assertLine("\\[p6] Your bed spawn is on cooldown: (299|300) seconds left\\.", out.get(1));
        assertLine("\\[p6] Your bed spawn is on cooldown.*", out.get(2)); // the bed went on to set the spawn
    }

    @Test
    void cooldownMessagesSilencedByConfig() throws Exception {
        Files.writeString(CONFIG, "showCooldownMessage = false\n");
        assertEquals(List.of("[p61] Your bed spawn is set here."),
                run("reload", "setblock 61 64 61 bed", "p61 join", "p61 /bed", "p61 use 61 64 61"));
    }

    @Test
    void job7_bedSetsSpawnOffCooldownOnlyAndOtherSpawnsPass() {
        List<String> out = run("setblock 70 64 70 bed", "setblock 72 64 70 bed", "p7 join", "p7 use 70 64 70",
                "p7 use 72 64 70", "p7 leave-end");
        assertEquals("[p7] Respawn point set", out.get(0));
        assertEquals("p7 is at 70.5 64.0 70.5 in minecraft:overworld", out.get(out.size() - 1));
        OUT.clear(); // still on cooldown: a spawn that is not a bed passes
        game.server.getPlayer("p7").m_9158_(Level.OVERWORLD, new BlockPos(5, 64, 5), 0.0F, false, true);
        assertEquals(List.of("[p7] Respawn point set"), List.copyOf(OUT));
    }

    @Test
    void job8_respawnMovesOntoRecordedBed() {
        // With the cooldown at 0 the /bed also sets the game's spawn, hence Respawn point set;
        // death lands at 80.5 64.6 -2.5, which is the bed at 80 64 -3 plus half a block on x and
        // z.
        assertEquals(List.of("[console] Bed cooldown set to 0h 0m (0 seconds).", "[p8] Your bed spawn is set here.",
                        "[p8] Respawn point set", "[p8] You respawned at your bed.", "p8 is at 80.5 64.6 -2.5 in minecraft:overworld"),
                run("setblock 80 64 -3 bed", "p8 join", "p8 tp 80 64 -3", "/bed time set 0 0", "p8 /bed", "p8 die"));
        assertEquals("[p8] Your bed spawn is set here.", run("/bed time set 1 0", "p8 die", "p8 /bed").get(3)); // no new cooldown
    }

    @Test
    void respawnIsNormalForBrokenBedAndLeavingTheEnd() {
        List<String> out = run("setblock 81 64 81 bed", "p81 join", "p81 tp 81 64 81", "p81 /bed", "p81 leave-end",
                "setblock 81 64 81 air", "p81 die");
        assertEquals(List.of("[p81] Your bed spawn is set here.", "p81 is at 0.5 64.0 0.5 in minecraft:overworld",
                "p81 is at 0.5 64.0 0.5 in minecraft:overworld"), out);
    }

    @Test
    void job9_loginRestoresStandingBed() {
        // Joining again returns the same online player; with the cooldown still running, the
        // second login prints the spawn message, so logging in set the spawn again.
        assertEquals(List.of("[p9] Your bed spawn is set here.", "[p9] Respawn point set"),
                run("setblock 90 64 90 bed", "p9 join", "p9 tp 90 64 90", "p9 /bed", "p9 join")); // on cooldown
    }
}
