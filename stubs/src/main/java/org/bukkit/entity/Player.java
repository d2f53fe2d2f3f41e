// Stand-in for Bukkit's Player: an offline-mode player of the stand-in server with the state the plug-in reads and changes.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private static int nextPort = 50000;
    private final Server server;
    private final UUID uuid;
    private final InetSocketAddress address = new InetSocketAddress("127.0.0.1", nextPort++);
    private final Set<String> permissions = new HashSet<>();
    private final Set<Player> hidden = new HashSet<>();
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private double health = 20;
    private int foodLevel = 20;
    private int ping;
    private boolean allowFlight;
    private boolean flying;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory openInventory;

    public Player(Server server, String name, Location location) {
        super(name, location);
        this.server = server;
        // An offline-mode server derives the UUID from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        server.show(getName(), message);
    }

    // A node granted by the operator; * grants every node.
    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.contains("*") || permissions.contains(node);
    }

    @Override
    public Server getServer() {
        return server;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getDisplayName() {
        return getName();
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    public boolean teleport(Location location) {
        // No teleport event is fired and the move always succeeds, unlike Bukkit, where a
        // cancelled PlayerTeleportEvent makes it return false.
        setLocation(location);
        server.show(getName(), "* teleported to " + location);
        return true;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is stored here, but Bukkit throws IllegalArgumentException for health below 0
        // or above the maximum.
        this.health = health;
    }

    public double getMaxHealth() {
        return 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    // Taking flight away also lands a flying player.
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // Asking to fly without allowed flight silently leaves the player grounded here, but
        // Bukkit throws IllegalArgumentException instead.
        this.flying = flying && allowFlight;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void incrementStatistic(Statistic statistic) {
        statistics.merge(statistic, 1, Integer::sum);
    }

    public void hidePlayer(Player player) {
        hidden.add(player);
    }

    public void showPlayer(Player player) {
        hidden.remove(player);
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    public void kickPlayer(String reason) {
        server.show(getName(), "* kicked: " + reason);
        server.quit(this);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StringBuilder shown = new StringBuilder("* opened " + inventory.getTitle() + " (" + inventory.getSize() + " slots):");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta != null) {
                shown.append(" [").append(slot).append("] ").append(meta.getDisplayName());
                if (meta instanceof SkullMeta) {
                    shown.append(" (head of ").append(((SkullMeta) meta).getOwner()).append(")");
                }
            }
        }
        server.show(getName(), shown.toString());
    }

    public Inventory getOpenInventory() {
        // This is null until an inventory opens, whereas Bukkit always returns a view, the
        // player's crafting view when nothing else is open.
        return openInventory;
    }
}
