// Stand-in for Bukkit's OfflinePlayer: a player the server has seen, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
