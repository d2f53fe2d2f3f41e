/*
 * Protects and releases players listed in the plugin's shared afk collection, which holds player
 * names. While a name is listed, damage to that entity is cancelled. Breaking a block, moving to
 * another block, chatting or running a command removes the name and broadcasts that the player is
 * no longer AFK. The collection lives on Main, and this listener only reads from it and removes
 * from it.
 */
package me.alrifen.utils;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class AFKListener implements Listener {
    private Main plugin;
    public AFKListener(Main plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e)
    {
        // The match is by name, so any entity whose name equals a listed name is protected too.
        if(plugin.afk.contains(e.getEntity().getName()))
        {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e)
    {
        if(plugin.afk.contains(e.getPlayer().getName()))
        {
            plugin.afk.remove(e.getPlayer().getName());
            Bukkit.broadcastMessage(ChatColor.GRAY + e.getPlayer().getName() + " is no longer AFK.");
            // The block break that ends AFK is itself cancelled, so the block stays in place; the
            // next break goes through.
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e)
    {
        // EntityDamageByEntityEvent extends EntityDamageEvent, so this repeats the cancellation
        // already done by the handler above.
        if(plugin.afk.contains(e.getEntity().getName()))
        {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e)
    {
        if(plugin.afk.contains(e.getPlayer().getName())){
            // Only a change of block coordinates ends AFK, so turning the head or shifting within
            // the same block leaves the name listed.
            if((e.getFrom().getBlockX() == e.getTo().getBlockX()) && (e.getFrom().getBlockY() == e.getTo().getBlockY()) && (e.getFrom().getBlockZ() == e.getTo().getBlockZ()))
            {
            }
            else{
                plugin.afk.remove(e.getPlayer().getName());
                Bukkit.broadcastMessage(ChatColor.GRAY + e.getPlayer().getName() + " is no longer AFK.");
            }
        }
    }
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        // AsyncPlayerChatEvent can fire off the main server thread, so this removal and broadcast
        // may run at the same time as the other handlers.
        if(plugin.afk.contains(e.getPlayer().getName())){
            if(e.getMessage() == null)
            {}else{
                plugin.afk.remove(e.getPlayer().getName());
                Bukkit.broadcastMessage(ChatColor.GRAY + e.getPlayer().getName() + " is no longer AFK.");
            }

        }
    }
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e){
        if(plugin.afk.contains(e.getPlayer().getName())){
            if(e.getMessage() == null)
            {}else{
                plugin.afk.remove(e.getPlayer().getName());
                Bukkit.broadcastMessage(ChatColor.GRAY + e.getPlayer().getName() + " is no longer AFK.");
            }

        }
    }
}
