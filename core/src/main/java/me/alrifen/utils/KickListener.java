/*
 * Kicks a joining player whose ping from Main.getPing is above 500; if the lookup throws, the
 * stack trace is printed and the player stays.
 */
package me.alrifen.utils;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class KickListener implements Listener {
    private Main plugin;
    /**
     * Leaves plugin null, which PlayerJoin tolerates because it calls only the static getPing.
     */
    public KickListener()
    {

    }
    public KickListener(Main plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void PlayerJoin(PlayerJoinEvent e)
    {
        try {
            if(Main.getPing(e.getPlayer()) > 500){
                e.getPlayer().kickPlayer(ChatColor.RED + "Your Ping is way too high.");
            }

        }catch(Exception e1){
            e1.printStackTrace();
        }
    }
}
