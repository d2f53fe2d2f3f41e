/*
 * Enforces the chat lock set through MuteChat's static muteToggled flag. While the flag is set,
 * chat from players without core.mutechat is cancelled and the sender gets a notice. Players with
 * the permission have their event explicitly un-cancelled.
 */
package me.alrifen.utils;

import me.alrifen.commands.MuteChat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteChatListener implements Listener {
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event)
    {
        Player p = event.getPlayer();
        if(MuteChat.muteToggled){
            if(!(p.hasPermission("core.mutechat")))
            {
                event.setCancelled(true);
                p.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "!" + ChatColor.GRAY + "] " + ChatColor.YELLOW + "Chat is currently locked.");

            }else if(p.hasPermission("core.mutechat")){
                // Clearing the flag also overrides an earlier-priority listener that had cancelled
                // this message.
                event.setCancelled(false);
            }
        }else if(MuteChat.muteToggled == false)
        {

        }
    }
}
