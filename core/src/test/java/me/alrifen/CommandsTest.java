/*
 * Drives the plugin through console lines: "join" brings a player online, "perm" grants a
 * permission, "Name /cmd" runs a command as that player, and lines such as "hurt", "move", "say"
 * or "break" make the player act. heard then reads back everything sent to one player or to the
 * console, without colors. CoreTestBase starts a fresh server for each test and first resets the
 * static mute flag and the staff list, so no test sees another's state.
 */
package me.alrifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.GameMode;
import org.bukkit.Statistic;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class CommandsTest extends CoreTestBase {
    private static final String NO_PERMISSION = "You don't have permission to use this command!";
    private static final String FROM_CONSOLE = "You must be a player to run this command!\n";

    /**
     * Health stays at its full 20 because each hit is cancelled, whether it comes with no source
     * or from Alex. The move to 0.9 64 0.9 keeps Steve AFK, but the move to 3 64 0 ends it.
     */
    @Test
    void afkShieldsFromDamageUntilThePlayerMoves() {
        run("join Steve", "join Alex", "perm Steve core.afk", "Steve /afk", "Steve hurt 5", "Steve hurt 5 Alex", "Steve move 0.9 64 0.9");
        assertTrue(heard("Alex").contains("Steve is now AFK."));
        assertEquals(20, player("Steve").getHealth());
        assertTrue(heard("Steve").contains("* damage cancelled\n* damage cancelled\n"));
        assertTrue(plugin.afk.contains("Steve"));
        run("Steve move 3 64 0");
        assertTrue(heard("Alex").endsWith("Steve is no longer AFK.\n"));
        assertFalse(plugin.afk.contains("Steve"));
    }

    @Test
    void afkEndsOnChatCommandAndBlockBreakAndIsRefusedWithoutPermission() {
        run("join Steve", "perm Steve core.afk");
        // Each pass sets AFK again before the activity, so chat, a command and a block break are
        // each shown to end it on their own.
        for (String activity : new String[] {"Steve say hi", "Steve /core help 9", "Steve break"}) {
            run("Steve /afk", activity);
            assertFalse(plugin.afk.contains("Steve"), activity);
        }
        // The block break both ends AFK and is still cancelled, so its cancel line comes after the
        // "no longer AFK" line.
        assertTrue(heard("Steve").endsWith("Steve is no longer AFK.\n* block break cancelled\n"));
        // Three refusals: the console gets the from-console text, Alex without core.afk gets the
        // no-permission text, and Alex's extra argument gets the usage line.
        run("/afk", "join Alex", "Alex /afk", "Alex /afk x");
        assertTrue(heard("console").endsWith("AFK.\n" + FROM_CONSOLE));
        assertEquals(NO_PERMISSION + "\nCorrect Usage: /afk\n", heard("Alex"));
    }

    @Test
    void feedAndHealFillTheSenderAndANamedPlayer() {
        // Steve's typed "alex" in lower case still reaches Alex, as the check on Alex's food level
        // shows.
        run("join Steve", "join Alex", "perm Steve core.feed", "perm Steve core.feed.others", "perm Steve core.heal",
                "Steve hunger 3", "Alex hunger 5", "Steve hurt 7", "Steve /feed", "Steve /feed alex", "Steve /heal");
        assertEquals(20, player("Steve").getFoodLevel());
        assertEquals(20, player("Alex").getFoodLevel());
        assertEquals(20, player("Steve").getHealth());
        assertTrue(heard("Alex").contains("Food Level set to 20 by Steve."));
        assertTrue(heard("Steve").contains("Alex's Food Level has been set to 20.\nHealth Level set to: 20."));
    }

    @Test
    void healOthersNeedsItsPermissionAndAnOnlineTarget() {
        // Without core.heal.others, Alex keeps 20 - 7 = 13 health.
        run("join Steve", "join Alex", "perm Steve core.heal", "Alex hurt 7", "Steve /heal Alex");
        assertEquals(13, player("Alex").getHealth());
        run("perm Steve core.heal.others", "Steve /heal Alex", "Steve /heal Nobody", "perm Steve core.feed", "perm Steve core.feed.others", "Steve /feed Nobody");
        assertEquals(20, player("Alex").getHealth());
        assertTrue(heard("Alex").contains("Health Level set to: 20 by Steve."));
        // The two "Target is Offline." lines come from /heal Nobody and then /feed Nobody.
        assertTrue(heard("Steve").endsWith("Alex's Health Level has been set to 20.\nTarget is Offline.\nTarget is Offline.\n"));
    }

    @Test
    void flyAllowsFlightAndTakesItFromAPlayerInTheAir() {
        run("join Steve", "join Alex", "perm Steve core.fly", "perm Steve core.fly.others", "Steve /fly", "Steve takeoff");
        assertTrue(player("Steve").isFlying());
        // The second /fly clears both the flight allowance and the flying state, even though Steve
        // is in the air.
        run("Steve /fly", "Steve /fly Alex", "Alex /fly");
        assertFalse(player("Steve").getAllowFlight() || player("Steve").isFlying());
        assertTrue(player("Alex").getAllowFlight());
        assertTrue(heard("Steve").contains("Flight has been enabled for Steve.\n* is flying\nFlight has been disabled for Steve.\nFlight has been enabled for Alex."));
        // Alex, who lacks core.fly, first hears that Steve enabled flight and then gets refused
        // for his own /fly.
        assertEquals("Flight has been enabled by Steve.\n" + NO_PERMISSION + "\n", heard("Alex"));
        run("/fly", "Steve /fly Nobody");
        assertEquals(FROM_CONSOLE, heard("console"));
        assertTrue(heard("Steve").endsWith("Flight has been enabled for Alex.\nTarget is Offline.\n"));
    }

    @Test
    void gamemodeLabelsPickTheMode() {
        run("join Steve", "join Alex", "perm Steve core.gamemode", "perm Steve core.gamemode.others", "Steve /gmc");
        assertEquals(GameMode.CREATIVE, player("Steve").getGameMode());
        run("Steve /gma Alex");
        assertEquals(GameMode.ADVENTURE, player("Alex").getGameMode());
        // Alex has no gamemode permission, so his /gmc leaves him in adventure.
        run("Steve /gms", "Alex /gmc");
        assertEquals(GameMode.SURVIVAL, player("Steve").getGameMode());
        assertEquals(GameMode.ADVENTURE, player("Alex").getGameMode());
        assertTrue(heard("Alex").endsWith("Gamemode has been updated to Adventure by Steve.\n" + NO_PERMISSION + "\n"));
        run("/gmc", "Steve /gmc Nobody", "Steve /gms Nobody", "Steve /gma Nobody");
        assertEquals(FROM_CONSOLE, heard("console"));
        // One offline line comes from each of the three labels, right after the message that
        // Steve's /gms sent.
        assertTrue(heard("Steve").endsWith("Survival.\n" + "Target is Offline.\n".repeat(3)));
    }

    @Test
    void coreShowsItsHelpPages() {
        // Page 5 has no content and shows the under-construction line.
        run("join Steve", "Steve /core", "Steve /core help 2", "Steve /core help 5");
        String pages = heard("Steve");
        assertTrue(pages.contains("Core Help [1]\n/core help [#page] - Displays a list of commands from Core."));
        assertTrue(pages.contains("Core Help [2]\n/broadcast [message] - Broadcast a Global Message."));
        assertTrue(pages.contains("Core Help [5]\nPage Under Construction. Go back."));
    }

    @Test
    void listOpensAMenuWithAHeadForEachPlayerInOrder() {
        // With 2 players, the menu has 9 slots, and the heads follow join order starting at slot
        // 0.
        run("join Steve", "join Alex", "perm Steve core.list", "Steve /list", "Alex /list");
        assertTrue(heard("Steve").contains("* opened Online Players (9 slots): [0] Steve (head of Steve) [1] Alex (head of Alex)"));
        assertEquals(NO_PERMISSION + "\n", heard("Alex"));
        for (int i = 0; i < 8; i++) {
            run("join P" + i);
        }
        // With 10 players, the menu grows to 18 slots; slot 9 holds the tenth player to join, P7.
        run("Steve /list");
        assertEquals(18, player("Steve").getOpenInventory().getSize());
        assertEquals("P7", ((SkullMeta) player("Steve").getOpenInventory().getItem(9).getItemMeta()).getOwner());
        for (int i = 8; i < 26; i++) {
            run("join P" + i);
        }
        // With 28 players online, the menu stays at 27 slots; slot 26 holds the 27th player, P24.
        run("Steve /list");
        assertEquals(27, player("Steve").getOpenInventory().getSize());
        assertEquals("P24", ((SkullMeta) player("Steve").getOpenInventory().getItem(26).getItemMeta()).getOwner());
    }

    @Test
    void ramReportsMemoryAndClearsOnTheNextTick() {
        run("join Steve", "perm Steve core.ram", "perm Steve core.ram.clear", "Steve /ram", "Steve /ram info", "Steve /ram clear");
        // The regex takes the usage line, the info line and the two clear lines. The number
        // cleared may be negative.
        Matcher ram = Pattern.compile("Correct usage: /ram \\[info/clear]\n(\\d+)MB/(\\d+)MB \\((\\d+)%\\) used\\. \\((\\d+)MB free\\)\n"
                + "Clearing Leaked Memory\\.\\.\\.\n-?\\d+MB Leaked RAM was cleared\\.\n").matcher(heard("Steve"));
        assertTrue(ram.matches());
        // Used memory plus free memory must equal the total.
        assertEquals(Long.parseLong(ram.group(2)), Long.parseLong(ram.group(1)) + Long.parseLong(ram.group(4)));
        run("/ram info");
        assertTrue(heard("console").matches("\\d+MB/\\d+MB \\(\\d+%\\) used\\. \\(\\d+MB free\\)\n"));
    }

    @Test
    void statsShowLiveValuesOfTheSenderOrAPlayer() {
        // Alex taking 20 damage from Steve counts as a kill for Steve and a death for Alex.
        // Steve's own 4 damage leaves him at 16.0 out of 20.0.
        run("join Steve", "join Alex", "perm Steve core.stats", "Alex hurt 20 Steve", "Steve hurt 4", "Steve /stats", "Steve /stats Alex", "Steve /stats Nobody");
        assertEquals(1, player("Steve").getStatistic(Statistic.PLAYER_KILLS));
        String stats = heard("Steve");
        assertTrue(stats.contains("Name: Steve\nKills: 1\nDeaths: 0\nHealth: 16.0/20.0\nFood: 20\nFlight: false\nGamemode: SURVIVAL\nWorld: world\nIP Address: /127.0.0.1:"));
        assertTrue(stats.contains("Name: Alex\nKills: 0\nDeaths: 1\nHealth: 20.0/20.0\n"));
        assertTrue(stats.endsWith("Target is Offline.\n"));
    }

    @Test
    void vanishHidesFromPlayersOnlineAndJoiningLaterUntilToggledOrQuit() {
        // Steve is hidden from Alex and from Bob, who joins after Steve vanished, while Alex and
        // Bob still see each other.
        run("join Steve", "join Alex", "perm Steve core.vanish", "Steve /vanish", "join Bob", "Alex sees", "Bob sees", "Steve pickup");
        assertTrue(heard("Alex").contains("* sees Bob"));
        assertTrue(heard("Bob").contains("* sees Alex"));
        assertTrue(heard("Steve").endsWith("Vanish has been enabled for Steve.\n* pickup cancelled\n"));
        run("Alex move 20 64 0", "Bob move 0 64 20", "Steve pickup", "Steve /vanish", "Alex sees");
        assertTrue(heard("Steve").endsWith("Vanish has been disabled for Steve.\n"));
        assertTrue(heard("Alex").endsWith("* sees Steve, Bob\n"));
        // After Steve quits and joins again, he starts out visible, so one /vanish enables it. The
        // permission has to be granted again for the new player.
        run("Steve /vanish", "quit Steve", "join Steve", "perm Steve core.vanish", "Steve /vanish");
        assertTrue(heard("Steve").endsWith("Vanish has been enabled for Steve.\n"));
    }

    @Test
    void wildTeleportsToTheGroundOfTheWildernessButNotInOtherDimensions() {
        run("join Steve", "perm Steve core.wild", "Steve /wild");
        int x = player("Steve").getLocation().getBlockX(), z = player("Steve").getLocation().getBlockZ();
        // The destination has x and z each in the range 0 to 2999, and y on the highest block
        // there.
        assertTrue(x >= 0 && x < 3000 && z >= 0 && z < 3000);
        assertEquals(player("Steve").getWorld().getHighestBlockYAt(x, z), player("Steve").getLocation().getBlockY());
        assertTrue(heard("Steve").contains("Wilderness.\nX: " + x + "\nY: "));
        run("Steve move 0 40 0 world_nether", "Steve /wild", "Steve move 0 50 0 world_the_end", "Steve /wild", "Steve move 0 4 0 world_flat", "Steve /wild");
        assertTrue(heard("Steve").endsWith("You are not permitted to perform /wild in the Nether.\nYou are not permitted to perform /wild in the End.\n"
                + "You are not permitted to perform /wild in a flat world.\n"));
        // Each of the three refusals leaves Steve where he was, in world_flat.
        assertEquals("world_flat", player("Steve").getWorld().getName());
    }

    @Test
    void mutechatLocksTheChatForPlayersWithoutThePermission() {
        // Alex is refused, Steve locks the chat, Alex's message is cancelled with a notice, and
        // Steve still speaks because he holds core.mutechat.
        run("join Steve", "join Alex", "perm Steve core.mutechat", "Alex /mutechat", "Steve /mutechat", "Alex say hello", "Steve say quiet");
        assertTrue(heard("Alex").startsWith(NO_PERMISSION + "\n[!] Chat has been locked by Steve.\n[!] Chat is currently locked.\n* chat cancelled\n<Steve> quiet"));
        assertFalse(heard("Steve").contains("hello"));
        // The console can toggle the chat too, and its name appears as CONSOLE.
        run("/mutechat", "Alex say again");
        assertTrue(heard("Steve").endsWith("[!] Chat has been unlocked by CONSOLE.\n<Alex> again\n"));
    }

    @Test
    void joiningWithAPingOver500IsKicked() {
        // The second word is the joining player's ping. 501 is kicked and 500 stays, so only a
        // ping above 500 is refused.
        run("join Lag 501", "join Fine 500");
        assertEquals("* kicked: Your Ping is way too high.\n", heard("Lag"));
        assertNull(player("Lag"));
        assertEquals("Fine", player("Fine").getName());
    }
}
