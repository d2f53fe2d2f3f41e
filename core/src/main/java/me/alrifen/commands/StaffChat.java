/*
 * Toggles players in and out of staff chat by keeping their UUID strings in a static list shared
 * by every instance. The sc and staffchat commands need staff.chat and flip membership. Any other
 * command sent here joins its arguments into one message string.
 */
package me.alrifen.commands;

import java.util.ArrayList;
import java.util.List;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class StaffChat implements Listener, CommandExecutor {
	public StaffChat(Main main) {
		
	}
	public StaffChat() {
	}
	
	// UUIDs of players currently in staff chat
	public static List<String> Staff = new ArrayList<String>();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// The cast runs for every command name, so the console is turned away first.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.getPlugin().fromConsole);
			return true;
		}
		Player player = (Player) sender;
		
		// Check if user ran /sc command
		if(cmd.getName().equalsIgnoreCase("sc") || 
				cmd.getName().equalsIgnoreCase("staffchat")) {
			// Senders without staff.chat get no reply.
			if(!player.hasPermission("staff.chat")) {
				return true;
			}
			// Check if user is already in array list
			if(Staff.contains(player.getUniqueId().toString())) {
				player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " + ChatColor.RED + 
						"You have quit staffchat.");
				Staff.remove(player.getUniqueId().toString());
				return true;
			}else{
				player.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " + ChatColor.GREEN + 
						"You have entered staffchat.");
				Staff.add(player.getUniqueId().toString());
				return true;
			}
		}else{
			// Join the arguments into a message
			StringBuilder str = new StringBuilder();
			// Each argument is followed by a space, so ['hi','all'] becomes 'hi all ' with a
			// trailing space.
			for (int i = 0; i < args.length; i++) {
				str.append(args[i] + " ");
			}
			String staffMsg = str.toString();
			
			
		}
		return true;
	}
	
	// A player in staff chat talks to the online holders of staff.chat only
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		if(Staff.contains(player.getUniqueId().toString())) {
			e.setCancelled(true);
			for(Player p : Bukkit.getServer().getOnlinePlayers()) {
				if(p.hasPermission("staff.chat")) {
					p.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Staff" + ChatColor.GRAY + "] " + ChatColor.RED + 
							player.getName() + ChatColor.GRAY + ": " + e.getMessage());
				}
			}
		}
	}
}
