/*
 * Reports and frees JVM heap memory for /ram. "info" shows used, allocated and free memory in
 * megabytes with a usage percentage. "clear" runs a garbage collection on the next server tick and
 * reports how much free memory grew. info needs core.ram, clear needs core.ram.clear, and with no
 * arguments the command prints a usage hint. The console may use it too.
 */
package me.alrifen.commands;

import me.alrifen.core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class Ram implements CommandExecutor {
    private Main plugin;


    public Ram(Main plugin){
        this.plugin = plugin;
    }

        @Override
        public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args){

            // Any other argument shape matches no branch and gets no reply.
            if (args.length==0) {
                if (!sender.hasPermission("core.ram")) {
                    sender.sendMessage(plugin.noPermission);
                }
                if (sender.hasPermission("core.ram")) {
                    sender.sendMessage(ChatColor.GRAY + "Correct usage:" + ChatColor.RED + " /ram [info/clear]");
                }
            }else if(args.length == 1 && args[0].equalsIgnoreCase("info")){
                if (!sender.hasPermission("core.ram")){
                    sender.sendMessage(plugin.noPermission);
                }
                if(sender.hasPermission("core.ram")) {
                    // totalMemory is the heap the JVM has reserved so far, not its ceiling;
                    // integer division cuts both values to whole megabytes.
                    long totalMemory = Runtime.getRuntime().totalMemory() / 1024L / 1024L;
                    long freeMemory = Runtime.getRuntime().freeMemory() / 1024L / 1024L;

                    // Example: 512 total and 128 free gives (384 / 512) * 100 = 75. Casting to
                    // double before the division keeps the fraction, where long division would
                    // give 0.
                    int useMemoryPercent = (int) (((double) (totalMemory - freeMemory) / totalMemory) * 100.0);
                    // ChatColor constants and '&' codes are mixed here;
                    // translateAlternateColorCodes turns only the '&' codes into colors.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.RED + "" + (totalMemory - freeMemory) + "MB&7/" + ChatColor.RED + "" + totalMemory + "MB (" + useMemoryPercent + "%) &7used. &7&o(" + freeMemory + "MB free)"));
                }
            }else if(args.length == 1 && args[0].equalsIgnoreCase("clear")) {
                if (!sender.hasPermission("core.ram.clear")){
                    sender.sendMessage(plugin.noPermission);
                }
                if(sender.hasPermission("core.ram.clear")) {
                    // Free memory is sampled before the task is scheduled, so the later difference
                    // reflects the collection.
                    long oldFreeMemory = Runtime.getRuntime().freeMemory() / 1024L / 1024L;
                    sender.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Clearing Leaked Memory...");
                    // runTask defers the body to the next tick on the main server thread, so the
                    // "Clearing" message always arrives first.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // gc only asks the JVM to collect, and it may reclaim little or
                            // nothing.
                            Runtime.getRuntime().gc();

                            long freeMemory = Runtime.getRuntime().freeMemory() / 1024L / 1024L;

                            // Example: 100 MB free before and 340 MB after reports 240; if other
                            // allocations happen in between, the figure can be zero or negative.
                            long clearedRAM = freeMemory - oldFreeMemory;

                            sender.sendMessage(ChatColor.RED + "" + clearedRAM + "MB" + ChatColor.GRAY + " Leaked RAM was cleared.");

                        }
                    }.runTask(Main.getPlugin());
                }

            }
            return true;
        }
}
