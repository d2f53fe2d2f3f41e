/*
 * The plugin's main class. On enable it copies the default config, opens the one database
 * connection that the ticket commands share, makes sure the tickets table exists, and hands every
 * command and listener to the server. The public fields are the state and messages that the
 * commands and listeners read through their plugin reference.
 */
package me.alrifen.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

import me.alrifen.commands.AFK;
import me.alrifen.commands.CommandHandler;
import me.alrifen.commands.Feed;
import me.alrifen.commands.Fly;
import me.alrifen.commands.Gamemode;
import me.alrifen.commands.Heal;
import me.alrifen.commands.Help;
import me.alrifen.commands.History;
import me.alrifen.commands.MuteChat;
import me.alrifen.commands.PlayerList;
import me.alrifen.commands.Ram;
import me.alrifen.commands.StaffChat;
import me.alrifen.commands.Stats;
import me.alrifen.commands.Vanish;
import me.alrifen.commands.Wilderness;
import me.alrifen.database.Queries;
import me.alrifen.utils.AFKListener;
import me.alrifen.utils.KickListener;
import me.alrifen.utils.MuteChatListener;
import me.alrifen.utils.WarnedPlayers;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set at the start of onEnable; getPlugin returns null before that.
     */
    private static Main plugin;
    /**
     * The only database connection, handed to CommandHandler and closed in onDisable; it stays
     * null if connecting fails.
     */
    private Connection connection;

    public String fromConsole = ChatColor.RED + "You must be a player to run this command!";
    public String noPermission = ChatColor.RED + "You don't have permission to use this command!";
    // Names of the players who are away
    public ArrayList<String> afk = new ArrayList<String>();
    /**
     * WarnedPlayers only stores this reference and reads the config on each lookup, so building it
     * before onEnable works.
     */
    public WarnedPlayers warnedPlayers = new WarnedPlayers(this);

    @Override
    public void onEnable() {
        plugin = this;
        // Writes the bundled config.yml into the data folder only if none is there yet, so the
        // mysql keys below can be read.
        saveDefaultConfig();

        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + getConfig().getString("mysql.host") + ":" + getConfig().getInt("mysql.port") + "/" + getConfig().getString("mysql.database"),
                    getConfig().getString("mysql.username"), getConfig().getString("mysql.password"));
            // IF NOT EXISTS keeps existing tickets across restarts. New rows get STATUS 'OPEN',
            // the current DATE and the next TICKET_ID by default.
            new Queries(connection).executeUpdate("CREATE TABLE IF NOT EXISTS tickets ("
                    + "TICKET_ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY, UUID VARCHAR(36) NOT NULL, "
                    + "STATUS VARCHAR(16) NOT NULL DEFAULT 'OPEN', ASSIGNED_TO VARCHAR(36), CLOSED_BY VARCHAR(36), CLOSED_DATE DATETIME NULL, "
                    + "REASON VARCHAR(255), DESCRIPTION TEXT, DATE DATETIME DEFAULT CURRENT_TIMESTAMP, WORLD VARCHAR(64), LOCATION VARCHAR(64))");
        } catch (SQLException e) {
            // A failure is only printed, and enabling goes on to register every command.
            e.printStackTrace();
        }

        // One instance per executor, shared by its aliases, so state such as the staff list is the
        // same under /sc and /staffchat.
        Gamemode gamemode = new Gamemode(this);
        Vanish vanish = new Vanish(this);
        CommandHandler tickets = new CommandHandler(connection, this);
        StaffChat staffChat = new StaffChat(this);
        // getCommand returns null for a name missing from plugin.yml, so each name here must be
        // declared there.
        getCommand("core").setExecutor(new Help(this));
        getCommand("afk").setExecutor(new AFK(this));
        getCommand("feed").setExecutor(new Feed(this));
        getCommand("fly").setExecutor(new Fly(this));
        getCommand("gmc").setExecutor(gamemode);
        getCommand("gms").setExecutor(gamemode);
        getCommand("gma").setExecutor(gamemode);
        getCommand("heal").setExecutor(new Heal(this));
        getCommand("list").setExecutor(new PlayerList(this));
        getCommand("ram").setExecutor(new Ram(this));
        getCommand("stats").setExecutor(new Stats(this));
        getCommand("vanish").setExecutor(vanish);
        getCommand("wild").setExecutor(new Wilderness(this));
        getCommand("mutechat").setExecutor(new MuteChat(this));
        getCommand("report").setExecutor(tickets);
        getCommand("ticket").setExecutor(tickets);
        getCommand("history").setExecutor(new History(this));
        getCommand("sc").setExecutor(staffChat);
        getCommand("staffchat").setExecutor(staffChat);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new AFKListener(this), this);
        pm.registerEvents(new KickListener(this), this);
        pm.registerEvents(new MuteChatListener(), this);
        // Vanish is the same object that serves /vanish, so its listener sees the players that the
        // command hid.
        pm.registerEvents(vanish, this);
        // Registered last, so that its cancel of a staff message is the one that stands
        pm.registerEvents(staffChat, this);
    }

    @Override
    public void onDisable() {
        try {
            // The check covers a connection that never opened.
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static Main getPlugin() {
        return plugin;
    }

    // The player's ping in milliseconds, as the server measures it
    public static int getPing(Player p) {
        return p.getPing();
    }
}
