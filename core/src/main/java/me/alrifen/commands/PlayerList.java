/*
 * Opens a chest-style menu for /list with one player head for each online player. The menu gets
 * the smallest of 9, 18 or 27 slots that fits the current player count, and heads fill slots from
 * left to right, starting at 0, through the static counter, until the menu is full. Both the
 * counter and the menu are static, so all instances and all calls share them, and the counter is
 * reset before each fill.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerList implements CommandExecutor {
    /**
     * Next free slot in mainInventory while a fill runs; it holds a meaningful value only inside
     * onCommand.
     */
    private static int count = 0;
    private Main plugin;


    public PlayerList(Main plugin){
        this.plugin = plugin;
    }
    /**
     * The menu built by the latest /list call; it is static and public, so it can be reached
     * without an instance, and each call replaces it.
     */
    public static Inventory mainInventory;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("list")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(plugin.fromConsole);
                return true;
            }
            // The failed check only sends a message; the next if, which tests the same permission,
            // then skips the work.
            if (!sender.hasPermission("core.list")) {
                sender.sendMessage(plugin.noPermission);
            }
            if (sender.hasPermission("core.list")) {
                Player p = (Player) sender;
                PlayerList.count = 0;
                // Pick the smallest row count that fits every online player
                if (Bukkit.getOnlinePlayers().size() <= 9) {
                    PlayerList.mainInventory = Bukkit.createInventory(null, 9, ChatColor.GRAY + "Online Players");
                }
                // Later tests overwrite earlier ones. For example, with 12 players online the
                // first test fails, this one makes 18 slots, and the next fails, so 18 stays.
                if (Bukkit.getOnlinePlayers().size() > 9) {
                    PlayerList.mainInventory = Bukkit.createInventory(null, 18, ChatColor.GRAY + "Online Players");
                }
                if (Bukkit.getOnlinePlayers().size() > 18) {
                    PlayerList.mainInventory = Bukkit.createInventory(null, 27, ChatColor.GRAY + "Online Players");
                }
                // Damage value 3 picks the player-head variant of SKULL_ITEM in this legacy
                // material scheme.
                ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
                // One skull and one meta object are updated on every pass, then placed in the next
                // slot.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    // Past 27 players the heads that do not fit are left out.
                    if (PlayerList.count >= PlayerList.mainInventory.getSize()) {
                        break;
                    }
                    // Both the head's skin owner and the item label come from the account name.
                    skullMeta.setOwner(onlinePlayer.getName());
                    skullMeta.setDisplayName(ChatColor.GREEN + onlinePlayer.getName());
                    skull.setItemMeta(skullMeta);
                    mainInventory.setItem(count, skull);
                    PlayerList.count++;
                }

                // The menu opens only after every head has been placed.
                p.openInventory(PlayerList.mainInventory);
                return true;
            }
        }
    return true;
}
}
