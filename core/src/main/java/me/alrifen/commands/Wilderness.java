/*
 * Handles /wild by teleporting a permitted player to a random surface spot in their current world.
 * X and Z are drawn from 0 to 2999, and Y is the highest block in that column. The teleport is
 * refused when the column's biome is HELL or SKY, or when the world type is FLAT. After a
 * teleport, the player's new block coordinates are echoed between two struck-through rules.
 */
package me.alrifen.commands;

import java.util.HashMap;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Wilderness implements CommandExecutor {

    private HashMap<Player, Integer> cooldowntime;
    private HashMap<Player, BukkitRunnable> cooldownTask;
    private Main plugin;
    public Wilderness(Main plugin)
    {
        this.plugin = plugin;
    }
    public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){

        if(!(sender instanceof Player)){
            sender.sendMessage(plugin.fromConsole);
            return true;
        }else{
            Player p = (Player) sender;
            // An unpermitted player gets the noPermission message here and then skips the
            // teleport, because the condition below repeats the permission test.
            if(!(p.hasPermission("core.wild")))
            {
                p.sendMessage(plugin.noPermission);

            }
            if((p.hasPermission("core.wild")) && (cmd.getName().equalsIgnoreCase("wild"))){


                // Math.random is in [0, 1), so after scaling and truncation each coordinate lands
                // in 0..2999; for example 0.42 gives 1260, and negative coordinates never occur.
                int randomx= (int)(Math.random()* 3000.0);
                int randomz = (int)(Math.random()* 3000.0);
                // Taking the highest block in the column puts the player on the surface rather
                // than inside terrain.
                int randomy = p.getWorld().getHighestBlockYAt(randomx, randomz);
                Location randomlocation = new Location(p.getWorld(), randomx, randomy, randomz);

                // Nether and End are recognised by the biome at the random column, HELL or SKY,
                // rather than by the player's position or the world's environment.
                if (p.getWorld().getBiome(randomx, randomz).equals(Biome.HELL)) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to perform /wild in the Nether.");
                }
                else if (p.getWorld().getBiome(randomx,randomz).equals(Biome.SKY)) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to perform /wild in the End.");
                }
                else if(p.getWorld().getWorldType().equals(WorldType.FLAT)){
                    p.sendMessage(ChatColor.RED + "You are not permitted to perform /wild in a flat world.");
                }else
                {
                    p.teleport(randomlocation);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7You have been randomly teleported into the &2Wilderness&7."));
                    // Coordinates are read back from the player's location after the teleport and
                    // truncated to block values.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7X: &a") + p.getLocation().getBlockX());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7Y: &a") + p.getLocation().getBlockY());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7Z: &a") + p.getLocation().getBlockZ());
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
                }


            }

        }
        return true;
    }

}
