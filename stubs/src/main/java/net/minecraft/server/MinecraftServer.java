// Stand-in for Minecraft: its dimensions, players, commands and task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Consumer<String> out;

    public MinecraftServer(Consumer<String> out) {
        this.out = out;
        // Each level starts with no blocks, unlike a Minecraft world with generated terrain.
        for (String name : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            levels.put(ResourceKey.create(name), new ServerLevel(ResourceKey.create(name)));
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    public ServerPlayer join(String name) {
        // Players are never removed and a repeated name gets the existing player back; there is no
        // logging out, unlike Minecraft.
        return players.computeIfAbsent(name, n -> new ServerPlayer(this, n));
    }

    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.send(e.getMessage());
        }
    }

    public void print(String line) {
        out.accept(line);
    }
}
