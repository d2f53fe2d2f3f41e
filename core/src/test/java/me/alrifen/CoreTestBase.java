package me.alrifen;

import java.io.File;

import me.alrifen.commands.MuteChat;
import me.alrifen.commands.StaffChat;
import me.alrifen.core.Main;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;

/*
 * Starts the stand-in server, loads the plug-in through its plugin.yml as the console does, and
 * plays console lines against it.
 */
abstract class CoreTestBase {
    protected Server server;
    protected Main plugin;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        MuteChat.muteToggled = false;
        StaffChat.Staff.clear();
        server = new Server(new File("target/server"));
        plugin = (Main) server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    protected void run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
    }

    // Everything printed for a player (or "console") so far, one line each
    protected String heard(String who) {
        StringBuilder lines = new StringBuilder();
        for (String line : server.getTranscript()) {
            if (line.startsWith("[" + who + "] ")) {
                lines.append(line.substring(who.length() + 3)).append('\n');
            }
        }
        return lines.toString();
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }
}
