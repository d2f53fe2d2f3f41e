// Stand-in for the Minecraft server behind Bukkit: players, worlds, one loaded plug-in, its commands and its tasks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final List<Player> online = new ArrayList<>();
    private final Map<UUID, Player> seen = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<String> transcript = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private JavaPlugin plugin;

    // root is the server's folder; plug-ins keep their data under root/plugins/<name>/.
    public Server(File root) {
        this.root = root;
        addWorld(new World("world", Biome.PLAINS, WorldType.NORMAL, 64));
        addWorld(new World("world_nether", Biome.HELL, WorldType.NORMAL, 32));
        addWorld(new World("world_the_end", Biome.SKY, WorldType.NORMAL, 50));
        addWorld(new World("world_flat", Biome.PLAINS, WorldType.FLAT, 4));
        Bukkit.setServer(this);
    }

    private void addWorld(World world) {
        worlds.put(world.getName(), world);
    }

    // Reads plugin.yml through the plug-in's class loader, registers its commands, creates its main class and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> options = entry.getValue() == null ? Map.of() : entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), (String) options.get("usage"));
            commands.put(entry.getKey().toLowerCase(), command);
            for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
                commands.putIfAbsent(alias.toString().toLowerCase(), command);
            }
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + name), loader);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        // This returns a snapshot copy, whereas Bukkit returns an unmodifiable view of its online
        // players.
        return new ArrayList<>(online);
    }

    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches here, while Bukkit's getPlayer also falls
        // back to the closest name starting with the given text.
        for (Player player : online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        OfflinePlayer player = seen.get(uuid);
        return player != null ? player : () -> null;
    }

    /**
     * Every online player gets the line here, but Bukkit sends it only to holders of the
     * bukkit.broadcast.user permission.
     */
    public int broadcastMessage(String message) {
        for (Player player : online) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    // A player comes online at the spawn of the main world; one seen before keeps their state.
    public Player join(String name, int ping) {
        World world = worlds.get("world");
        Player fresh = new Player(this, name, new Location(world, 0.5, world.getHighestBlockYAt(0, 0), 0.5));
        Player player = seen.computeIfAbsent(fresh.getUniqueId(), uuid -> fresh);
        player.setPing(ping);
        online.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        if (online.remove(player)) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    // Runs one command line (without its slash) for a sender; a false reply sends the command's usage.
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void schedule(Runnable task) {
        tasks.add(task);
    }

    // One tick: runs the tasks scheduled before it.
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }

    // Prints what reaches a player or the console, one line each, colour codes removed.
    public void show(String who, String text) {
        for (String line : text.split("\n", -1)) {
            String shown = "[" + who + "] " + ChatColor.stripColor(line);
            transcript.add(shown);
            System.out.println(shown);
        }
    }

    // Every line printed so far.
    public List<String> getTranscript() {
        return transcript;
    }
}
