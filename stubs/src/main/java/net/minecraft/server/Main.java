// Stand-in for Minecraft: the dedicated server with Forge; loads the mods as Forge does and plays from console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.Gson;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class Main {
    private static final Block BED = new BedBlock();

    public final MinecraftServer server;
    private final Path configDir;
    private final Map<String, EventBus> modBuses = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Main main = new Main(Path.of("config"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            main.handle(line);
        }
    }

    /** Loads the classes beside each META-INF/mods.toml: constructs the @Mod ones, registers the subscribers. */
    public Main(Path configDir, Consumer<String> out) throws Exception {
        System.setProperty("log4j2.level", "INFO");
        this.configDir = Files.createDirectories(configDir);
        this.server = new MinecraftServer(out);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Path> files;
            try (var walk = Files.walk(root)) {
                files = walk.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path file : files) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    ModLoadingContext.get().modId = mod.value();
                    type.getConstructor().newInstance();
                    String lang = "assets/" + mod.value() + "/lang/en_us.json";
                    Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(loader.getResourceAsStream(lang), StandardCharsets.UTF_8), Map.class));
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus(subscriber.modid()) : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        loadConfigs(new ModConfigEvent.Loading());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
    }

    private EventBus modBus(String modId) {
        return modBuses.computeIfAbsent(modId, id -> new EventBus());
    }

    private void loadConfigs(ModConfigEvent event) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(configDir.resolve(config.fileName()));
            modBus(config.modId()).post(event);
        }
    }

    public void handle(String line) {
        if (line.isBlank()) {
            return;
        }
        String[] words = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                server.runCommand(new CommandSourceStack(server, null, 4), line.substring(1));
            } else if (words[0].equals("setblock")) {
                // Any block word but bed places air, and a bed fills a single block, whereas
                // Minecraft's setblock rejects unknown block names and a bed has two halves.
                level(words, 5, Level.OVERWORLD).setBlock(pos(words, 1), (words[4].equals("bed") ? BED : Block.AIR).defaultBlockState());
            } else if (words[0].equals("reload")) {
                // Configs reload only on this console line, whereas Forge reloads a config when it
                // sees the file change on disk.
                loadConfigs(new ModConfigEvent.Reloading());
            } else if (words[1].equals("join")) {
                // Joining a name that is already online returns that same player and posts the
                // login event again; Minecraft logs the old connection out first.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(server.join(words[0])));
            } else {
                ServerPlayer player = server.getPlayer(words[0]);
                if (player == null) {
                    throw new IllegalArgumentException(words[0] + " is not online");
                }
                if (words[1].startsWith("/")) {
                    server.runCommand(new CommandSourceStack(server, player, 0), line.substring(line.indexOf('/') + 1));
                } else if (words[1].equals("tp")) {
                    player.m_5489_(level(words, 5, player.m_9236_().m_46472_()));
                    player.m_6021_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                } else if (words[1].equals("use")) {
                    PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, pos(words, 2));
                    // Only a bed is used, and only to set the spawn, with none of Minecraft's
                    // sleep, night or nearby-monster checks.
                    if (!MinecraftForge.EVENT_BUS.post(event) && event.getUseBlock() != Event.Result.DENY
                            && player.m_9236_().m_8055_(event.getPos()).m_60734_() instanceof BedBlock) {
                        player.m_9158_(player.m_9236_().m_46472_(), event.getPos(), 0.0F, false, true);
                    }
                } else if (words[1].equals("die") || words[1].equals("leave-end")) {
                    player.respawn(words[1].equals("leave-end"));
                    server.runTasks();
                    server.print(words[0] + " is at " + player.position());
                } else {
                    throw new IllegalArgumentException("unknown action " + words[1]);
                }
            }
        } catch (RuntimeException e) {
            server.print("[console] Cannot run '" + line + "': " + e.getMessage());
        }
        // Queued server tasks run once per console line, where Minecraft runs them from its main
        // loop.
        server.runTasks();
    }

    private static BlockPos pos(String[] words, int at) {
        return new BlockPos(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private ServerLevel level(String[] words, int at, ResourceKey<Level> fallback) {
        ServerLevel level = server.m_129880_(words.length > at ? ResourceKey.create(words[at]) : fallback);
        if (level == null) {
            throw new IllegalArgumentException("unknown dimension " + words[at]);
        }
        return level;
    }
}
