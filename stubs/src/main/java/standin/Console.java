// Stand-in for a Minecraft server's console: starts the stand-in server, loads one plug-in jar and plays typed lines as players and the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginManager;

public class Console {
    static final String HELP = String.join("\n",
            "join NAME [PING] | quit NAME | perm NAME NODE | /COMMAND ARGS | stop",
            "NAME /COMMAND ARGS | NAME say TEXT | NAME move X Y Z [WORLD] | NAME takeoff | NAME break",
            "NAME hurt AMOUNT [BY] | NAME hunger LEVEL | NAME pickup | NAME sees");
    private final Server server;
    private final PluginManager events;

    public Console(Server server) {
        this.server = server;
        this.events = server.getPluginManager();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar <stand-in jar> <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server(new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server);
        server.show("console", "Ready. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.run(line);
        }
        server.stop();
    }

    // Plays one typed line, then lets the server tick once.
    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].isEmpty()) {
                return;
            } else if (words[0].startsWith("/")) {
                server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
            } else if (words[0].equals("join") && (words.length == 2 || words.length == 3)) {
                if (server.getPlayer(words[1]) != null) {
                    throw new IllegalArgumentException(words[1] + " is already online.");
                }
                server.join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 20);
            } else if (words[0].equals("quit") && words.length == 2) {
                server.quit(online(words[1]));
            } else if (words[0].equals("perm") && words.length == 3) {
                online(words[1]).addPermission(words[2]);
            } else if (words.length > 1) {
                act(online(words[0]), words[1], Arrays.copyOfRange(words, 2, words.length), line.trim());
            } else {
                server.show("console", HELP);
            }
        } catch (IllegalArgumentException e) {
            server.show("console", e.getMessage());
        }
        server.tick();
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online.");
        }
        return player;
    }

    private void act(Player player, String verb, String[] args, String line) {
        if (verb.startsWith("/")) {
            String typed = line.substring(line.indexOf('/'));
            if (!cancelled(player, new PlayerCommandPreprocessEvent(player, typed), "command")) {
                // Bukkit dispatches the event's message, which listeners may rewrite, but this
                // console dispatches the text as typed.
                server.dispatchCommand(player, typed.substring(1));
            }
        } else if (verb.equals("say") && args.length > 0) {
            String text = line.substring(line.indexOf(" say ") + 5).trim();
            if (!cancelled(player, new AsyncPlayerChatEvent(player, text), "chat")) {
                // Bukkit builds the broadcast from the event's format and message, but here any
                // edits listeners make to either are ignored.
                server.broadcastMessage("<" + player.getDisplayName() + "> " + text);
            }
        } else if (verb.equals("move") && (args.length == 3 || args.length == 4)) {
            World world = args.length == 4 ? server.getWorld(args[3]) : player.getWorld();
            if (world == null) {
                throw new IllegalArgumentException("No world " + args[3] + ".");
            }
            Location to = new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            if (!cancelled(player, new PlayerMoveEvent(player, player.getLocation(), to), "move")) {
                // Bukkit moves the player to the event's destination, which listeners may change,
                // but this console uses the typed one.
                player.setLocation(to);
            }
        } else if (verb.equals("takeoff") && args.length == 0) {
            player.setFlying(true);
            server.show(player.getName(), player.isFlying() ? "* is flying" : "* may not fly");
        } else if (verb.equals("break") && args.length == 0) {
            cancelled(player, new BlockBreakEvent(player), "block break");
        } else if (verb.equals("hurt") && (args.length == 1 || args.length == 2)) {
            hurt(player, Double.parseDouble(args[0]), args.length == 2 ? online(args[1]) : null);
        } else if (verb.equals("hunger") && args.length == 1) {
            player.setFoodLevel(Integer.parseInt(args[0]));
        } else if (verb.equals("pickup") && args.length == 0) {
            cancelled(player, new PlayerPickupItemEvent(player, new Item(player.getLocation())), "pickup");
        } else if (verb.equals("sees") && args.length == 0) {
            List<String> seen = new ArrayList<>();
            for (Player other : server.getOnlinePlayers()) {
                if (other != player && player.canSee(other)) {
                    seen.add(other.getName());
                }
            }
            server.show(player.getName(), "* sees " + (seen.isEmpty() ? "nobody" : String.join(", ", seen)));
        } else {
            server.show("console", HELP);
        }
    }

    // Damage that brings health to 0 is a death for the victim and a kill for the attacking player; the victim respawns healed.
    private void hurt(Player player, double amount, Player by) {
        EntityDamageEvent damage = by == null ? new EntityDamageEvent(player) : new EntityDamageByEntityEvent(by, player);
        // Only cancelling has an effect here: the amount is never read back from the event, unlike
        // Bukkit, where listeners may change the damage.
        if (cancelled(player, damage, "damage")) {
            return;
        }
        if (player.getHealth() > amount) {
            player.setHealth(player.getHealth() - amount);
            return;
        }
        // Unlike Bukkit, no PlayerDeathEvent or PlayerRespawnEvent fires here, and the respawn
        // happens at once without moving the player.
        player.incrementStatistic(Statistic.DEATHS);
        if (by != null) {
            by.incrementStatistic(Statistic.PLAYER_KILLS);
        }
        player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
        server.show(player.getName(), "* died and respawned");
    }

    private boolean cancelled(Player player, Event event, String action) {
        if (events.callEvent(event).isCancelled()) {
            server.show(player.getName(), "* " + action + " cancelled");
            return true;
        }
        return false;
    }
}
