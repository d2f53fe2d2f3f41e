/*
 * Toggles a player's invisibility to everyone online with /vanish and keeps it in force through
 * events. The vanished list holds the hidden Player objects: onCommand adds or removes the sender
 * and calls hidePlayer or showPlayer for every online player. onPlayerJoin hides every listed
 * player from a newcomer, onPlayerLeave drops quitters so a rejoin starts visible, and
 * vanishPickup blocks item pickup for listed players. The class must be registered both as the
 * command executor and as a listener for all of this to work.
 */
package me.alrifen.commands;

import java.util.ArrayList;
import java.util.Iterator;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Vanish implements CommandExecutor, Listener {
    private Main plugin;

    public Vanish(Main plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Hides v only from players online at this moment; anyone joining later is handled by
     * onPlayerJoin.
     */
    private void vanishIt(Player v){
        for(Player pl: Bukkit.getOnlinePlayers()){
            pl.hidePlayer(v);
        }
    }

    /**
     * Membership decides which way the command toggles and who gets hidden from joining players.
     */
    private ArrayList<Player> vanished = new ArrayList<>();

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {


        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }
        Player p = (Player) sender;
        if(p.hasPermission("core.vanish")) {
            if(!(vanished.contains(p))){
                vanished.add(p);
                vanishIt(p);

                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Vanish has been &aenabled &7for &a") + p.getName() + ChatColor.GRAY + ".");

            }else{
                // Showing the sender to every online player undoes vanishIt before the entry is
                // removed.
                for(Player pl: Bukkit.getOnlinePlayers()) {
                    pl.showPlayer(p);
                }
                vanished.remove(p);

                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Vanish has been &cdisabled &7for &c") + p.getName() + ChatColor.GRAY + ".");
            }
        }else{
            p.sendMessage(plugin.noPermission);
        }
        return true;
    }


    @EventHandler
    public void vanishPickup(PlayerPickupItemEvent e){
        Player p = e.getPlayer();
        // Pickup is cancelled only for a vanished player who has at least one other entity within
        // 7 blocks; with nothing nearby the pickup proceeds.
        if (hasNearbyEntities(p, 7)) {
            if (vanished.contains(p)) {
                e.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        for (Player p : this.vanished)
        {
            e.getPlayer().hidePlayer(p);
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e)
    {
        this.vanished.remove(e.getPlayer());
    }



    // True if any entity other than e itself is within the radius
    private boolean hasNearbyEntities(Entity e, int radius) {
        // getNearbyEntities takes half-extents, so a radius of 7 scans a 14-block box centred on
        // e, not a sphere.
        Iterator<Entity> iterator = e.getNearbyEntities(radius, radius, radius).iterator();
        while (iterator.hasNext()) {
            Entity en = iterator.next();
            if(!(en.equals(e))) {
                return true;
            }
        }
        return false;
    }
}
