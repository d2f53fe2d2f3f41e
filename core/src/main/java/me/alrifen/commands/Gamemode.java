/*
 * Serves three aliases, gmc, gms and gma, which set a player's game mode to creative, survival or
 * adventure. The typed label picks the mode. With no arguments the sender changes and
 * core.gamemode is needed; with one argument the named player changes, core.gamemode.others is
 * needed, and both sides are told. Each block first sends the no-permission message when the check
 * fails and then repeats the check to do the work, so exactly one of the two runs. Two or more
 * arguments do nothing. A named player who is offline gets "Target is Offline.", and the console
 * gets the plugin's fromConsole message.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Gamemode implements CommandExecutor {
    private Main plugin;

    public Gamemode(Main plugin){
        this.plugin = plugin;

    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }
        Player p = (Player)sender;
        // The label is the alias exactly as typed, ignoring case; the three ifs are independent,
        // but at most one can match a given label.
        if(label.equalsIgnoreCase("gmc")) {
            if (args.length == 0) {
                if (!p.hasPermission("core.gamemode")) {
                    p.sendMessage(plugin.noPermission);
                }
                if (p.hasPermission("core.gamemode")) {
        // Creative is shown in green, matching the color the help page uses for this mode.
        p.setGameMode(GameMode.CREATIVE);
        p.sendMessage(ChatColor.GRAY + "Gamemode " + ChatColor.GRAY + "has been updated to " + ChatColor.GREEN + "Creative" + ChatColor.GRAY + ".");
                }
    }else if (args.length == 1) {

                if (!p.hasPermission("core.gamemode.others")) {
                    p.sendMessage(plugin.noPermission);
                }
                if (p.hasPermission("core.gamemode.others")) {
                    // getPlayer looks up an online player by the given name.
                    Player Target = p.getServer().getPlayer(args[0]);
                    if (Target == null) {
                        p.sendMessage(ChatColor.RED + "Target is Offline.");
                        return true;
                    }
                    Target.setGameMode(GameMode.CREATIVE);
                    Target.sendMessage(ChatColor.GRAY + "Gamemode has been updated to " + ChatColor.GREEN + "Creative" + ChatColor.GRAY + " by " + ChatColor.GREEN + p.getName() + ChatColor.GRAY + ".");
                    p.sendMessage(ChatColor.GREEN + Target.getName() + ChatColor.GRAY + "'s Gamemode has been updated to " + ChatColor.GREEN + "Creative" + ChatColor.GRAY + ".");

                }
            }
    }
        // Same layout as the creative block, with survival and yellow text.
        if (label.equalsIgnoreCase("gms")) {
            if (args.length == 0) {
                if (!p.hasPermission("core.gamemode")) {
                    p.sendMessage(plugin.noPermission);
                }
                if (p.hasPermission("core.gamemode")) {
                    p.setGameMode(GameMode.SURVIVAL);
                    p.sendMessage(ChatColor.GRAY + "Gamemode " + ChatColor.GRAY + "has been updated to " + ChatColor.YELLOW + "Survival" + ChatColor.GRAY + ".");
                }
            }else if (args.length == 1) {

                if (!p.hasPermission("core.gamemode.others")) {
                    p.sendMessage(plugin.noPermission);
                }
                if (p.hasPermission("core.gamemode.others")) {
                    Player Target = p.getServer().getPlayer(args[0]);
                    if (Target == null) {
                        p.sendMessage(ChatColor.RED + "Target is Offline.");
                        return true;
                    }
                    Target.setGameMode(GameMode.SURVIVAL);
                    Target.sendMessage(ChatColor.GRAY + "Gamemode has been updated to " + ChatColor.YELLOW + "Survival" + ChatColor.GRAY + " by " + ChatColor.YELLOW + p.getName() + ChatColor.GRAY + ".");
                    p.sendMessage(ChatColor.YELLOW + Target.getName() + ChatColor.GRAY + "'s Gamemode has been updated to " + ChatColor.YELLOW + "Survival" + ChatColor.GRAY + ".");

                }
            }
        }
        // Same layout again, with adventure and red text.
        if (label.equalsIgnoreCase("gma")) {
            if (args.length == 0) {
                if (!p.hasPermission("core.gamemode")) {
                    p.sendMessage(plugin.noPermission);
                }
                if (p.hasPermission("core.gamemode")) {
                    p.setGameMode(GameMode.ADVENTURE);
                    p.sendMessage(ChatColor.GRAY + "Gamemode " + ChatColor.GRAY + "has been updated to " + ChatColor.RED + "Adventure" + ChatColor.GRAY + ".");
                }
            }else if (args.length == 1) {
                // Unlike the other two modes, the target is looked up before the permission check,
                // so the lookup also runs for senders without the permission.
                Player Target = p.getServer().getPlayer(args[0]);
                if (!p.hasPermission("core.gamemode.others")) {
                    p.sendMessage(plugin.noPermission);
                }
                // This checks through sender rather than p; both refer to the same player.
                if (sender.hasPermission("core.gamemode.others")) {
                    if (Target == null) {
                        p.sendMessage(ChatColor.RED + "Target is Offline.");
                        return true;
                    }
                    Target.setGameMode(GameMode.ADVENTURE);
                    Target.sendMessage(ChatColor.GRAY + "Gamemode has been updated to " + ChatColor.RED + "Adventure" + ChatColor.GRAY + " by " + ChatColor.RED + p.getName() + ChatColor.GRAY + ".");
                    p.sendMessage(ChatColor.RED + Target.getName() + ChatColor.GRAY + "'s Gamemode has been updated to " + ChatColor.RED + "Adventure" + ChatColor.GRAY + ".");

                }
            }
        }
        return true;
    }
}
