/*
 * Prints the plugin's help pages for /core. With no arguments it shows page one, which lists the
 * player-facing commands; with "help" followed by a page number from 2 to 5 it shows page two's
 * broadcast and server tools, or a placeholder for pages 3 to 5. Every line is a fixed string
 * passed through translateAlternateColorCodes, so codes like &a green, &7 gray, &m strikethrough
 * and &l bold become chat formatting. Any other argument shape, such as "help" alone or "help 1",
 * prints nothing. The console reads the pages too.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Help implements CommandExecutor {
    private Main plugin;

    public Help(Main plugin){
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
                // Only page one also tests the command name; the page lookup further down runs on
                // argument count and text alone.
                if (cmd.getName().equalsIgnoreCase("core") && args.length == 0) {
                // Gray strikethrough dashes draw a horizontal rule that opens and closes each
                // page.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                // The leading spaces center the title by hand, because chat lines are
                // left-aligned.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                             &a&lCore Help &7[&a1&7]"));
                // The [#page] shown here must be given as "help 2" and so on; the lookup below
                // knows pages 2 to 5 only.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/core help [#page]&7 - Displays a list of commands from Core."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/stats [player]&7 - Displays a list of Information about You/Target."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/invsee [player]&7 - Open up Target Inventory."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/fly [player]&7 - Toggle on/off flight mode."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/freeze [player]&7 - Freeze Yourself/Target."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/unfreeze [player]&7 - Unfreeze Yourself/Target."));
                // Each entry puts the command in green and its description in gray after the &7
                // code.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/heal [player]&7 - Replanish Your/Target Health Bar."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/feed [player]&7 - Replanish Your/Target Food Bar."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/gmc [player]&7 - Update Your/Target Gamemode to &aCreative&7."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/gms [player]&7 - Update Your/Target Gamemode to &eSurvival&7."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/gma [player]&7 - Update Your/Target Gamemode to &cAdventure&7."));
                // The list entry describes the head menu that PlayerList builds.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/list&7 - Opens up a gui displaying online players."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/wild&7 - Teleport to a random location in the wilderness."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/vanish &7- Turn on/off invsibility."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/clearchat &7- Clear the chat."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/mutechat &7- Mute the chat."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
            }
            // Exactly two arguments are needed. For example "/core help 2" gives args ["help",
            // "2"], which passes this test and the first page check.
            if (args.length == 2) {
                // Both words are compared ignoring case, so "HELP 2" also works; page numbers are
                // matched as text, so "02" matches no page.
                if (args[0].equalsIgnoreCase("help") && args[1].equalsIgnoreCase("2")){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                             &a&lCore Help &7[&a2&7]"));
                    // Page two lists broadcast and server tools, including /ram and /afk, which
                    // are handled in this package.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/broadcast [message] &7- Broadcast a Global Message."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/alert [message] &7- Broadcast an Alert Message."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/ram [info/clear] &7- Control Your Server's Ram."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/lag &7- Displays Information about Server's Lag."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/afk &7- Marks You as Away-From-Keyboard."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                }
                // Pages 3 to 5 share one placeholder body, and only the number in the title
                // changes.
                if (args[0].equalsIgnoreCase("help") && args[1].equalsIgnoreCase("3")){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                             &a&lCore Help &7[&a3&7]"));
                    // Bold red marks the placeholder text so it stands apart from real entries.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lPage Under Construction. Go back."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                }
                if (args[0].equalsIgnoreCase("help") && args[1].equalsIgnoreCase("4")){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                             &a&lCore Help &7[&a4&7]"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lPage Under Construction. Go back."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                }
                if (args[0].equalsIgnoreCase("help") && args[1].equalsIgnoreCase("5")){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                             &a&lCore Help &7[&a5&7]"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lPage Under Construction. Go back."));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
                }
            }



        // Always true, so Bukkit never adds the registered usage text after a page.
        return true;
    }
}
