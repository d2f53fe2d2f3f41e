/*
 * Reports how many warnings a player has, reading counts from plugin.warnedPlayers by player name.
 * Under any label, given one argument, the console sees the count for an online player, and a
 * player with staff.history sees their own count or an online player's count. Every path returns
 * true, so Bukkit never shows the usage text.
 */
package me.alrifen.commands;

import java.util.Date;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class History implements CommandExecutor {
	/**
	 * Gives access to the server and to warnedPlayers, which every branch queries.
	 */
	private Main plugin;
	
	public String warningReason;
	public String selectedPlayer;
	public String admin;
	private Date time = new Date();
	
	public History(Main plugin) {
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {	
		Server server = sender.getServer();
		ConsoleCommandSender consoleSender = server.getConsoleSender();
		String reason = "";
		int kickCount = 0;
		
		for(int i = 1; i < args.length; i++) {
			reason += args[i] + " ";
		}
		
		
		// The sender decides the branch, whichever label was typed.
		if(!(sender instanceof Player)){
			// Console lookup of a player's warnings
			if(args.length == 0){
				consoleSender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " +
						ChatColor.RED + "Correct Usage: /history [player]");
				return true;
			}
			if(args.length == 1){
				// getPlayer finds online players only, so an offline name gets 'Player does
				// not exist.'
				Player targetPlayer = plugin.getServer().getPlayer(args[0]);
				if(targetPlayer != null) {
					// A target who holds staff.history is skipped, and the console gets no
					// reply.
					if(!targetPlayer.hasPermission("staff.history")) {
						if(plugin.warnedPlayers.getWarnings(targetPlayer.getName()) == 0) {
							consoleSender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
									+ ChatColor.RED + targetPlayer.getName() + ChatColor.GRAY + " has not received any warnings!");
							return true;
						} else {
							consoleSender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
									+ ChatColor.RED + targetPlayer.getName() + ChatColor.GRAY + " has been warned " + ChatColor.RED + 
									plugin.warnedPlayers.getWarnings(targetPlayer.getName()) +  ChatColor.GRAY + " time(s)");
							return true;
						}
					}
					return true;
 				} else {
 					consoleSender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " +
 							ChatColor.RED + "Player does not exist.");
 					return true;
 				}
			}
		} else {
			// Only players get here, and both forms below need staff.history.
			Player player = (Player) sender;
			if(player.hasPermission("staff.history")) {
				// History Command
				if(args.length == 0){
					if(plugin.warnedPlayers.getWarnings(player.getName()) == 0) {
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " +
								ChatColor.GRAY + "You have not received any warnings!");
						return true;
					} else {
						// A non-zero count is reported without returning. Since args.length is 0,
						// the next check fails and the method ends at the final return.
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " +
								ChatColor.GRAY + "You have received " + ChatColor.RED + plugin.warnedPlayers.getWarnings(player.getName()) + ChatColor.GRAY +
								" warnings!");
					}
				}
				if(args.length == 1){
					if(player.hasPermission("staff.history")) {
						// Same lookup as the console path, but here targets holding staff.history
						// are not left out.
						Player targetPlayer = plugin.getServer().getPlayer(args[0]);
 						if(targetPlayer != null) {
							if(plugin.warnedPlayers.getWarnings(targetPlayer.getName()) == 0) {
								player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
										+ ChatColor.RED + targetPlayer.getName() + ChatColor.RED + " has not received any warnings!");
								return true;
							} else {
								player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
										+ ChatColor.RED + targetPlayer.getName() + ChatColor.GRAY + " has been warned " + ChatColor.RED + 
										plugin.warnedPlayers.getWarnings(targetPlayer.getName()) +  ChatColor.GRAY + " time(s)");
								return true;
							  }
 						}else{
 							player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " +
 									ChatColor.RED + "Player does not exist.");
 							return true;
 						}
					} else {
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
								+ ChatColor.RED + "You don't have permission to use this command!");
						return true;
					}
				}
			} else {
				player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] "
						+ ChatColor.RED + "You don't have permission to use this command!");
			}
		}
		// Reached with no reply for other argument counts.
		return true;
	}	
}
