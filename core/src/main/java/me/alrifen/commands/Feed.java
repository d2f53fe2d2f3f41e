/*
 * Handles /feed by setting food level to 20, either for the sender or, with the extra
 * core.feed.others permission, for a named online player who is told who fed them. Non-player
 * senders get the plugin's fromConsole message, and every path returns true so Bukkit never prints
 * the command's usage text.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Feed implements CommandExecutor {
    private Main plugin;

    public Feed(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }

        Player player = (Player) sender;

        // This compares the registered command name, not the typed label, so an alias still
        // reaches this branch.
        if(cmd.getName().equalsIgnoreCase("feed")){
            if(player.hasPermission("core.feed")) {
                if (args.length == 0) {
                    player.setFoodLevel(20);
                    player.sendMessage(ChatColor.GRAY + "Food Level set to: " + ChatColor.GREEN + "20" + ChatColor.GRAY + ".");
                    return true;
                } else if(args.length > 0) {
                    if (player.hasPermission("core.feed.others")) {
                        Player target = Bukkit.getServer().getPlayer(args[0]);
                        // Bukkit's getPlayer gives null when no online player matches the name, so
                        // this check must come before the target is used.
                        if(target == null){
                            player.sendMessage(ChatColor.RED + "Target is Offline.");
                            return true;
                        }
                        target.setFoodLevel(20);
                        target.sendMessage(ChatColor.GRAY + "Food Level set to " + ChatColor.GREEN + "20 " + ChatColor.GRAY + "by " + ChatColor.GREEN + player.getName() + ChatColor.GRAY + ".");
                        player.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY + "'s Food Level has been set to " + ChatColor.GREEN + "20" + ChatColor.GRAY + ".");
                    }
                }
            }
        }
        return true;
    }
}
