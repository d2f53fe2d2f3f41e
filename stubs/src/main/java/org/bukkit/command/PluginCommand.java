// Stand-in for Bukkit's PluginCommand: a declared command with its executor and usage.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // Runs the executor; when it answers false the sender reads the usage, and a thrown error is reported as a real server does.
    public boolean execute(CommandSender sender, String label, String[] args) {
        try {
            if (executor != null && executor.onCommand(sender, this, label, args)) {
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
        sender.sendMessage(usage == null ? "/" + label : usage.replace("<command>", label));
        return false;
    }
}
