/*
 * Checks that enabling writes config.yml into the plugin's data folder, and that /AFK typed in
 * upper case still reaches the AFK executor.
 */
package me.alrifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class LoadTest extends CoreTestBase {
    @Test
    void pluginLoadsFromPluginYmlAndAPlayersCommandReachesItsExecutor() {
        assertTrue(new File("target/server/plugins/Core/config.yml").isFile());
        run("join Steve", "perm Steve core.afk", "Steve /AFK");
        assertEquals("Steve is now AFK.\n", heard("Steve"));
        assertTrue(plugin.afk.contains("Steve"));
    }
}
