/*
 * Handles /heal by setting health to 20, either for the sender or, with core.heal.others, for a
 * named online player who is told who healed them. Non-player senders get the plugin's fromConsole
 * message, and every path returns true so Bukkit never prints the command's usage.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Heal implements CommandExecutor {
    private Main plugin;

    public Heal(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }

        Player player = (Player) sender;

        // This compares the registered command name, so aliases of heal still match.
        if(cmd.getName().equalsIgnoreCase("heal")){
            if(player.hasPermission("core.heal")) {
                if (args.length == 0) {
                    // 20.0 is ten full hearts at the default maximum health.
                    player.setHealth(20.0);
                    player.sendMessage(ChatColor.GRAY + "Health Level set to: " + ChatColor.GREEN + "20" + ChatColor.GRAY + ".");
                    return true;
                } else if(args.length > 0) {
                    // Only args[0] is used; without core.heal.others the sender gets no reply.
                    if (player.hasPermission("core.heal.others")) {
                        Player target = Bukkit.getServer().getPlayer(args[0]);
                        // getPlayer gives null when no online player has that name, so the offline
                        // message replaces the heal.
                        if(target == null){
                            player.sendMessage(ChatColor.RED + "Target is Offline.");
                            return true;
                        }
                        target.setHealth(20.0);
                        target.sendMessage(ChatColor.GRAY + "Health Level set to: " + ChatColor.GREEN + "20 " + ChatColor.GRAY + "by " + ChatColor.GREEN + player.getName() + ChatColor.GRAY + ".");
                        player.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY + "'s Health Level has been set to " + ChatColor.GREEN + "20" + ChatColor.GRAY + ".");
                    }
                }
            }
        }
        return true;
    }
}
