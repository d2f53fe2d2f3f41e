/*
 * Handles /fly by toggling whether a player may fly, either for the sender or, with
 * core.fly.others, for one named player. The toggle reads the allow-flight flag, so a player
 * who may fly is switched off, on the ground or in mid-air. Both blocks test the registered command
 * name, so an alias works too. The console gets the plugin's fromConsole message.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Fly implements CommandExecutor {
    private Main plugin;

    public Fly(Main plugin){
        this.plugin = plugin;

    }
        @Override
        public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){
            if (!(sender instanceof Player)) {
                sender.sendMessage(plugin.fromConsole);
                return true;
            }
            Player p = (Player) sender;
            // A missing core.fly permission is reported here; the next block checks the same
            // permission and so does nothing for that sender.
            if(cmd.getName().equalsIgnoreCase("fly")){
            if (!p.hasPermission("core.fly")) {
                p.sendMessage(plugin.noPermission);
            }
            }

            if (cmd.getName().equalsIgnoreCase("fly")){
                if (p.hasPermission("core.fly")) {

                    // With no arguments the sender is the one toggled; two or more arguments fall
                    // through with no message.
                    if (args.length == 0) {
                        if (!p.getAllowFlight()) {
                            p.setAllowFlight(true);
                            // The player name is appended after translateAlternateColorCodes, so
                            // an '&' in a name is never turned into a color code.
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &aenabled &7for &a") + p.getName() + ChatColor.GRAY + ".");
                            return true;
                        } else {
                            p.setAllowFlight(false);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &cdisabled &7for &c") + p.getName() + ChatColor.GRAY + ".");
                        }

                    } else if (args.length == 1) {
                        // This checks through sender, which is the same object as p.
                        if (sender.hasPermission("core.fly.others")) {
                            Player Target = p.getServer().getPlayer(args[0]);
                            if (Target == null) {
                                p.sendMessage(ChatColor.RED + "Target is Offline.");
                                return true;
                            }
                            // The target's allow-flight flag picks the direction: allowed means
                            // disable, and anything else means enable.
                            if (!Target.getAllowFlight()) {
                                Target.setAllowFlight(true);
                                Target.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &aenabled &7by &a") + p.getName() + ChatColor.GRAY + ".");
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &aenabled &7for &a") + Target.getName() + ChatColor.GRAY + ".");
                                return true;
                            } else {
                                Target.setAllowFlight(false);
                                Target.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &cdisabled &7by &c") + p.getName() + ChatColor.GRAY + ".");
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Flight has been &cdisabled &7for &c") + Target.getName() + ChatColor.GRAY + ".");
                            }

                        }
                    }
                }
            }
            return true;
    }
}
