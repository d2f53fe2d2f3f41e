/*
 * Handles the /stats command for players: with no argument it reports the sender's own statistics,
 * and with one argument it looks up an online player by that name and reports theirs. Both
 * branches need the core.stats permission and print the same ten lines between two struck-through
 * gray rules. Kills and deaths come from Bukkit's statistic counters, while health, food, flight,
 * game mode, world and socket address are read from the live Player. Console senders and players
 * without permission get the messages held on the shared Main instance.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Stats implements CommandExecutor{

    //stats (name)
    private Main plugin;
    public Stats(Main plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Console senders are turned away before the cast below, which would throw
        // ClassCastException for anything that is not a Player.
        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }
        Player p = (Player) sender;
        // The command name is compared case-insensitively; any other name falls through to the
        // final return.
        if(cmd.getName().equalsIgnoreCase("stats")){

            if(args.length == 0){


                // An unpermitted player only gets the noPermission message, because the check
                // after it repeats the test and fails, so no stats are shown and the branch still
                // returns true.
                if(!(p.hasPermission("core.stats")))
                {
                    p.sendMessage(plugin.noPermission);

                }
                if(p.hasPermission("core.stats"))
                {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                    p.sendMessage(ChatColor.GRAY + "Name: " + ChatColor.RED + p.getName());
                    p.sendMessage(ChatColor.GRAY + "Kills: " + ChatColor.RED + p.getStatistic(Statistic.PLAYER_KILLS));
                    p.sendMessage(ChatColor.GRAY + "Deaths: " + ChatColor.RED + p.getStatistic(Statistic.DEATHS));
                    // Health and max health are doubles, so a full-health player sees something
                    // like 20.0/20.0.
                    p.sendMessage(ChatColor.GRAY + "Health: " + ChatColor.RED + p.getHealth() + ChatColor.GRAY + "/" + ChatColor.RED + p.getMaxHealth());
                    p.sendMessage(ChatColor.GRAY + "Food: " + ChatColor.RED + p.getFoodLevel());
                    p.sendMessage(ChatColor.GRAY + "Flight: " + ChatColor.RED + p.getAllowFlight());
                    p.sendMessage(ChatColor.GRAY + "Gamemode: " + ChatColor.RED + p.getGameMode());
                    p.sendMessage(ChatColor.GRAY + "World: " + ChatColor.RED + p.getWorld().getName());
                    // getAddress returns an InetSocketAddress, so this line shows both host and
                    // port as its toString renders them.
                    p.sendMessage(ChatColor.GRAY + "IP Address: " + ChatColor.RED + p.getAddress());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                }
                return true;

            }else if(args.length ==1)
            {

                // Permission is tested before the name lookup, so an unpermitted player gets no
                // reply about whether the target is online.
                if(!(p.hasPermission("core.stats")))
                {
                    p.sendMessage(plugin.noPermission);
                    return true;
                }

                // The name is resolved against online players only; a null result is reported as
                // offline.
                Player t = Bukkit.getServer().getPlayer(args[0]);
                if(t==null){p.sendMessage(ChatColor.RED + "Target is Offline."); return true; }
                if(p.hasPermission("core.stats"))
                {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                    p.sendMessage(ChatColor.GRAY + "Name: " + ChatColor.RED + t.getName());
                    p.sendMessage(ChatColor.GRAY + "Kills: " + ChatColor.RED + t.getStatistic(Statistic.PLAYER_KILLS));
                    p.sendMessage(ChatColor.GRAY + "Deaths: " + ChatColor.RED + t.getStatistic(Statistic.DEATHS));
                    p.sendMessage(ChatColor.GRAY + "Health: " + ChatColor.RED + t.getHealth() + ChatColor.GRAY + "/" + ChatColor.RED + t.getMaxHealth());
                    p.sendMessage(ChatColor.GRAY + "Food: " + ChatColor.RED + t.getFoodLevel());
                    p.sendMessage(ChatColor.GRAY + "Flight: " + ChatColor.RED + t.getAllowFlight());
                    p.sendMessage(ChatColor.GRAY + "Gamemode: " + ChatColor.RED + t.getGameMode());
                    p.sendMessage(ChatColor.GRAY + "World: " + ChatColor.RED + t.getWorld().getName());
                    p.sendMessage(ChatColor.GRAY + "IP Address: " + ChatColor.RED + t.getAddress());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                }
                return true;
            }
        }
        // Reached with two or more arguments or another command name; returning true keeps Bukkit
        // from printing the command's usage text.
        return true;
    }
}
