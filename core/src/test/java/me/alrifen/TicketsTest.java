/*
 * Covers reports, ticket handling, warning lookups and staff chat against the database named in
 * the plugin's config. Each test truncates the tickets table before it runs, so the first report
 * is always ticket 1. row reads a column expression for that ticket over a separate connection, so
 * the tests can check what was really stored.
 */
package me.alrifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs against the MariaDB server that .ci/run starts, through the tickets table Main creates
class TicketsTest extends CoreTestBase {
    /**
     * This connection is separate from the plugin's. It is opened before each test and closed
     * after it.
     */
    private Connection db;

    @BeforeEach
    void emptyTickets() throws SQLException {
        FileConfiguration config = plugin.getConfig();
        db = DriverManager.getConnection("jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port") + "/"
                + config.getString("mysql.database"), config.getString("mysql.username"), config.getString("mysql.password"));
        try (Statement statement = db.createStatement()) {
            // TRUNCATE also resets AUTO_INCREMENT, which is why ticket IDs start again at 1.
            statement.executeUpdate("TRUNCATE TABLE tickets");
        }
    }

    @AfterEach
    void closeDb() throws SQLException {
        db.close();
    }

    /**
     * The result is the first column of ticket 1's row, or null when that row does not exist. The
     * columns argument may be any expression, such as the subquery that reads ticket 2.
     */
    private String row(String columns) throws SQLException {
        try (Statement statement = db.createStatement(); ResultSet res = statement.executeQuery("SELECT " + columns + " FROM tickets WHERE TICKET_ID = 1")) {
            return res.next() ? res.getString(1) : null;
        }
    }

    @Test
    void reportStoresATicketAndTellsStaff() throws SQLException {
        run("join Steve", "join Alex", "perm Alex ticket.use", "Steve move 12.6 64 -3.2", "Steve /report grief it's my house", "Steve /report", "/report x");
        // The stored location is rounded to whole blocks: 12.6 becomes 13.0 and -3.2 becomes -3.0.
        // The reason is the first word, and the description keeps the space that came before the
        // rest.
        assertEquals(player("Steve").getUniqueId() + "|OPEN|grief| it's my house|world|X:13.0 Y:64.0 Z:-3.0",
                row("CONCAT_WS('|', UUID, STATUS, REASON, DESCRIPTION, WORLD, LOCATION)"));
        assertTrue(heard("Steve").startsWith("[Tickets] Ticket has successfully been created for you!\n[Tickets] The following commands are available\n"));
        assertEquals("[Tickets] A new report has been submitted! To view report do /ticket info 1\n", heard("Alex"));
        assertTrue(heard("console").endsWith("[Tickets] You must be in game to run this command!\n"));
    }

    @Test
    void ticketViewInfoAndStatsFollowTheStatus() {
        // Steve has no staff.ticket permission, so his bare /ticket gets only the usage line.
        run("join Steve", "join Alex", "perm Alex staff.ticket", "Steve /report grief broke it", "Steve /report spam", "Alex /ticket view",
                "Alex /ticket claim 2", "Alex /ticket info 2", "Alex /ticket stats", "Steve /ticket");
        String alex = heard("Alex");
        assertTrue(alex.contains("Tickets\nTicket ID: 1\nTicket ID: 2\n\n"));
        assertTrue(alex.contains("Ticket ID: 2\nStatus of ticket: ASSIGNED\nAssigned to: Alex\nReporting Player: Steve\nReason: spam\nDescription:\nDate of report: "));
        assertTrue(alex.contains("Stats\nOpen: 1\nAssigned: 1\nClosed: 0\n"));
        assertTrue(alex.startsWith("---"));
        assertTrue(heard("Steve").endsWith("/ticket [view|info|claim|close|teleport|stats] [id]\n"));
    }

    @Test
    void ticketClaimAndCloseKeepTheirRules() throws SQLException {
        run("join Steve", "join Alex", "perm Steve staff.ticket", "perm Alex staff.ticket", "Steve /report grief", "Steve /report spam", "Alex /ticket claim 1",
                "Steve /ticket claim 1");
        // ASSIGNED_TO holds the claimer's UUID; Steve's later claim on the same ticket is refused.
        assertEquals(player("Alex").getUniqueId().toString(), row("ASSIGNED_TO"));
        plugin.getConfig().set("allowotherstoclose", false);
        // With allowotherstoclose off, Steve can close neither Alex's ticket nor the open ticket
        // 2.
        run("Steve /ticket close 1", "Steve /ticket close 2");
        assertEquals("ASSIGNED", row("STATUS"));
        assertEquals("OPEN", row("(SELECT STATUS FROM tickets WHERE TICKET_ID = 2)"));
        run("Alex /ticket close 1", "Alex /ticket info 1");
        assertEquals("CLOSED", row("STATUS"));
        assertTrue(heard("Alex").contains("You have successfully claimed ticket 1\n[Tickets] You have successfully closed ticket 1.\n"));
        assertTrue(heard("Alex").contains("Status of ticket: CLOSED\nAssigned to: Alex\nClosed by: Alex\nClosed Date "));
        assertTrue(heard("Steve").endsWith("[Tickets] Ticket 1 has already been claimed.\n"));
    }

    @Test
    void closeByAnyoneWhenOthersMayCloseAndUnknownIdsAreRefused() throws SQLException {
        plugin.getConfig().set("allowotherstoclose", true);
        // With allowotherstoclose on, Steve closes a ticket that nobody claimed. Ticket 7 does not
        // exist, so info, claim and close each answer "No ticket with that ID", and info without
        // an ID shows usage.
        run("join Steve", "join Alex", "perm Steve staff.ticket", "Alex /report grief", "Steve /ticket close 1", "Steve /ticket info 1", "Steve /ticket info 7",
                "Steve /ticket claim 7", "Steve /ticket close 7", "Steve /ticket info");
        assertEquals("CLOSED", row("STATUS"));
        String steve = heard("Steve");
        assertTrue(steve.contains("closed ticket 1.\n"));
        assertTrue(steve.contains("Status of ticket: CLOSED\nClosed by: Steve\nClosed Date "));
        // A ticket that was never assigned leaves its assignee line empty instead of printing
        // null.
        assertTrue(steve.contains("\n\nReporting Player: Alex\nReason: grief\n"));
        assertFalse(steve.contains("null"));
        assertTrue(steve.endsWith(" World: world\n----------------------------------------------------\n" + "[Tickets] No ticket with that ID\n".repeat(3)
                + "/ticket [view|info|claim|close|teleport|stats] [id]\n"));
    }

    @Test
    void ticketTeleportGoesToTheReportInItsWorld() {
        run("join Steve", "perm Steve staff.ticket", "Steve move 40 33 -7 world_nether", "Steve /report lava", "Steve move 0 64 0 world", "Steve /ticket teleport 1");
        // The teleport goes to the world stored with the report, not to the player's current
        // world.
        assertEquals("world_nether 40 33 -7", player("Steve").getLocation().toString());
        assertTrue(heard("Steve").endsWith("* teleported to world_nether 40 33 -7\n[Tickets] You have been teleported to the location of the report.\n"));
    }

    @Test
    void historyGivesWarningCountsFromConfig() {
        // The count is set only in the loaded config, which is where the history lookups read it.
        plugin.getConfig().set("warnings.Alex", 3);
        run("join Steve", "join Alex", "perm Steve staff.history", "/history Alex", "/history Steve", "/history Nobody", "/warnings Alex", "Steve /warnings",
                "Steve /warnings alex", "Steve /warnings Nobody", "Steve /history Alex");
        assertTrue(heard("console").endsWith("[Staff] Alex has been warned 3 time(s)\n[Staff] Player does not exist.\n[Staff] Alex has been warned 3 time(s)\n"));
        // Steve's own /warnings with no count shows the no-warnings line, while the lower-case
        // "alex" still finds Alex's 3.
        assertEquals("[Staff] You have not received any warnings!\n[Staff] Alex has been warned 3 time(s)\n[Staff] Player does not exist.\n"
                + "[Staff] Alex has been warned 3 time(s)\n", heard("Steve"));
    }

    @Test
    void staffChatReachesOnlyStaff() {
        // The same executor serves /sc and /staffchat, so the second command turns staff chat back
        // off.
        run("join Steve", "join Alex", "join Bob", "perm Steve staff.chat", "perm Alex staff.chat", "Steve /sc", "Steve say secret", "Steve /staffchat", "Steve say open");
        // Alex, who holds staff.chat, gets the staff line; Bob only ever sees the open message.
        assertEquals("[Staff] Steve: secret\n<Steve> open\n", heard("Alex"));
        assertEquals("<Steve> open\n", heard("Bob"));
        assertTrue(heard("Steve").startsWith("[Staff] You have entered staffchat.\n[Staff] Steve: secret\n* chat cancelled\n[Staff] You have quit staffchat.\n"));
        assertFalse(heard("console").contains("secret"));
        run("/sc");
        assertTrue(heard("console").endsWith("You must be a player to run this command!\n"));
    }
}
