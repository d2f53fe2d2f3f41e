/*
 * Locks and unlocks the chat for /mutechat. MuteChatListener reads muteToggled and cancels the
 * chat of every player without core.mutechat while it is set.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MuteChat implements CommandExecutor {
    public static boolean muteToggled = false;
    private Main plugin;

    public MuteChat(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!sender.hasPermission("core.mutechat")){
            sender.sendMessage(plugin.noPermission);
            return true;
        }
        muteToggled = !muteToggled;
        Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.RED + "!" + ChatColor.GRAY + "] " + ChatColor.YELLOW + "Chat has been " + (muteToggled ? "locked" : "unlocked") + " by " + sender.getName() + ".");
        return true;
    }
}
