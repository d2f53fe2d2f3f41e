// Stand-in for Bukkit's BukkitRunnable: runTask runs the body on the server's next tick.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTask(JavaPlugin plugin) {
        plugin.getServer().schedule(this);
    }
}
