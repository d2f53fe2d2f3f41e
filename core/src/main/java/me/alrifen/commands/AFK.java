/*
 * Toggles a player's away status for /afk by adding or removing their name in the plugin's shared
 * afk collection and announcing each change to the whole server. Console senders get the plugin's
 * fromConsole message, and any argument gets a usage hint instead.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AFK implements CommandExecutor {
    private Main plugin;

    public AFK(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Only players have a name to track, so every other sender stops here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.fromConsole);
            return true;
        }

        Player p = (Player) sender;

        if (args.length ==0){
            if(p.hasPermission("core.afk")){
                // One command both sets and clears the status; whether the name is already present
                // decides which.
                if (!plugin.afk.contains(p.getName())) {
                    Bukkit.broadcastMessage(ChatColor.GRAY + p.getName() + " is now AFK.");
                    plugin.afk.add(p.getName());
                }
                else{
                    Bukkit.broadcastMessage(ChatColor.GRAY + p.getName() + " is no longer AFK.");
                    plugin.afk.remove(p.getName());
                }
            }else {
                p.sendMessage(plugin.noPermission);
            }
        } else {
            p.sendMessage(ChatColor.GRAY + "Correct Usage: " + ChatColor.RED + "/afk");
        }


        return true;
    }
}
