/*
 * Turns player reports into rows of a tickets table and lets staff list, inspect, claim, close and
 * teleport to them. onCommand branches on the command name and the first argument. /report builds
 * an INSERT from the player's arguments and position. Each /ticket subcommand passes the typed id
 * to a private helper that reads or updates one row. All SQL runs through one Queries object built
 * over the constructor's connection, and typed text goes through escape before it is placed inside
 * quotes. The LOCATION text written by /report must keep its X:/Y:/Z: form because teleportPlayer
 * parses it back.
 */
package me.alrifen.commands;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.alrifen.database.Queries;
import me.alrifen.core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {
	/**
	 * Built once in the constructor from the given connection; every query and update in this
	 * class goes through it.
	 */
	private Queries query;
	private Connection connection = null;
	
	/**
	 * Read by closeTicket, to get the allowotherstoclose setting from the plugin config, and for
	 * the fromConsole message.
	 */
	private Main plugin;
	
	public CommandHandler(Connection conn, Main instance) {
		connection = conn;
		this.query = new Queries(connection);
		plugin = instance;
	}
	
	// Handles /report and /ticket
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Report
		if(cmd.getName().equalsIgnoreCase("report")) {
			// Check if there is any Arguments
			if(args.length > 0) {
				// Check if player sent report from inGame or Console
				if(sender instanceof Player) {
					// Info for DB
					Player player = (Player) sender;
					// The first argument is the reason and every later argument goes into the
					// description, so /report grief broke my house gives reason 'grief' and
					// description ' broke my house'.
					String reason = args[0];
					String description = "";
					String uuid = player.getUniqueId().toString();
					Location l = player.getLocation();
					
					//Parse Strings from sender and seperate them
					String world  = l.getWorld().toString();
					// Keeps the text after the first '=' of the world's toString and drops its
					// last character, so a string ending in '{name=world}' yields 'world'.
					// teleportPlayer later passes this name to Bukkit.getWorld.
					String[] tempWorld = world.split("=");
					world = tempWorld[1].substring(0, tempWorld[1].length() - 1);
					// With 0 places, round yields whole-number doubles, so a position of 12.6,
					// 64.0, -3.2 is stored as 'X:13.0 Y:64.0 Z:-3.0'. teleportPlayer splits this
					// exact format on spaces and colons.
					Double x = round(l.getX(), 0);
					Double y = round(l.getY(), 0);
					Double z = round(l.getZ(), 0);
					String location = ("X:" + x + " " + "Y:" + y + " " + "Z:" + z);
					
					// Run through report arguments to capture description
					for(int i = 1; i < args.length; i++) {
						// Each word gets a space in front, so the description starts with a space;
						// printInfo relies on that after 'Description:'.
						description += " " + args[i];
					}
				
					// Generate SQL statement
					String sql = "INSERT INTO tickets (UUID, REASON, DESCRIPTION, WORLD, LOCATION) VALUES ('" + uuid + "', '" 
							+ escape(reason) + "', '" + escape(description) + "', '" + world + "', '" + location + "');";
					
					// executeUpdate reports success as a boolean. On false the reporter is asked to
					// contact an admin and staff get no notice.
					boolean complete = query.executeUpdate(sql);
					
					if(complete == true) {
						//Generate SQL statement
						sql = "SELECT TICKET_ID FROM tickets ORDER BY TICKET_ID DESC LIMIT 1";
						// The highest TICKET_ID is taken as the id of the new ticket. If no row
						// comes back or reading fails, id stays empty and the staff notice ends
						// with '/ticket info ' alone.
						ResultSet res = query.executeQuery(sql);
						String id = "";
						// Place ticket_id from database into variable
						try {
							if(res.next()) {
								id = res.getString("TICKET_ID");
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						
						//Notify players
						sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
								"Ticket has successfully been created for you!");
						// Every online player with ticket.use gets the new id, including the
						// reporter if they hold that permission.
						for(Player p : Bukkit.getServer().getOnlinePlayers()) {
							if(p.hasPermission("ticket.use")) {
								p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
										"A new report has been submitted! To view report do " + ChatColor.RED + "/ticket info " + id);
							}
						}
						
						return true;
					}else{
						sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
								"Failed to create ticket. Please contact a Admin if this problem continues");
						return true;
					}
				
				}else{
					// Only players can report, because the row stores the reporter's UUID and
					// position.
					sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
							"You must be in game to run this command!");
					return true;
				}
			}else{
				//Display Report help
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
						"The following commands are available");
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.AQUA + 
						"/report <reason> <description> " + ChatColor.GRAY + " To open a report");
				return true;
			}
		}
		
		
		// Ticket
		if(cmd.getName().equalsIgnoreCase("ticket")) {
			// Without staff.ticket the whole /ticket branch is skipped and onCommand returns
			// false, which Bukkit treats as a usage failure.
			if(sender.hasPermission("staff.ticket")) {
			// Check if there is any arguments for ticket
				if(args.length > 0) {
					// info, claim, close and teleport all expect the ticket id as the second
					// argument; without it the command's usage is shown.
					if(args.length == 1 && args[0].matches("(?i)info|claim|close|teleport")) {
						return false;
					}
					// claim, close and teleport act as the sender, so the console can't use them.
					if(!(sender instanceof Player) && args[0].matches("(?i)claim|close|teleport")) {
						sender.sendMessage(plugin.fromConsole);
						return true;
					}
					//Check args for /ticket view
					if(args[0].equalsIgnoreCase("view")) {
						// Builds one line per OPEN ticket and sends them together as a single
						// newline-separated message. With no open tickets, an empty message
						// appears between the borders.
						String view = "";
						String sql = "SELECT TICKET_ID FROM tickets WHERE STATUS = 'OPEN';";
						ResultSet res = query.executeQuery(sql);
						try {
							while(res.next()) {
								String id = res.getString("TICKET_ID");
								view += ChatColor.GRAY + "Ticket ID: " + ChatColor.AQUA + id + "\n";
							}
							// Display outcome of request
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                                &b&lTickets"));
							sender.sendMessage(view);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
							return true;
						} catch (SQLException e) {
							// After a read error there is no return here, so control falls through
							// to the shared return true below.
							e.printStackTrace();
						}
						
					}else if(args[0].equalsIgnoreCase("info") && sender.hasPermission("staff.ticket")){
						String id = args[1];
						
						printInfo(sender, id);
						
					}else if(args[0].equalsIgnoreCase("claim") && sender.hasPermission("staff.ticket")){
						String id = args[1];
						
						claimTicket(sender, id);
						
					}else if(args[0].equalsIgnoreCase("close") && sender.hasPermission("staff.ticket")){
						String id = args[1];
						
						closeTicket(sender, id);
						
					}else if(args[0].equalsIgnoreCase("teleport") && sender.hasPermission("staff.ticket")) {
						
						String id = args[1];
						teleportPlayer(sender, id);
						
						
					}else if(args[0].equalsIgnoreCase("stats") && sender.hasPermission("staff.ticket")) {
						// Display outcome of request
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                                  &b&lStats"));
						// getTicketAmount returns an empty string if any count query fails.
						sender.sendMessage(getTicketAmount());
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));						
					}
					// An unknown subcommand also ends here and returns true without any reply.
					return true;
				}else{
					// Display help command
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                                &b&lTickets"));
					sender.sendMessage(ChatColor.AQUA + "/ticket view " + ChatColor.GRAY + "To view which tickets are open");
					sender.sendMessage(ChatColor.AQUA + "/ticket info <ticket id> " + ChatColor.GRAY + "To view more information about a report");
					sender.sendMessage(ChatColor.AQUA + "/ticket claim <ticket id> " + ChatColor.GRAY + "Claim a ticket for you to resolve");
					sender.sendMessage(ChatColor.AQUA + "/ticket close <ticket id> " + ChatColor.GRAY + "Close a ticket once you resolved the report");
					sender.sendMessage(ChatColor.AQUA + "/ticket teleport <ticket id> " + ChatColor.GRAY + "Teleport to the location of the report");
					sender.sendMessage(ChatColor.AQUA + "/ticket stats " + ChatColor.GRAY + "View how many reports are open, assigned or closed");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
					
					return true;
				}
			}
		}
			return false;
	}
	
	// Escape user input for use inside an SQL string literal
	private static String escape(String value) {
		// Doubles every backslash and every single quote, so O'Brien becomes O''Brien and stays
		// inside the surrounding quotes as one literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Round coordinates
	private static double round(double value, int places) {
	    // Multiplies by 10^places, rounds to the nearest long and divides back. round(12.345, 1)
	    // goes 123.45 to 123 to 12.3. With 0 places the factor is 1, so 12.6 gives 13.0.
	    // Math.round rounds halves upward, so -3.5 becomes -3.0.
	    if (places < 0) throw new IllegalArgumentException();

	    double factor = Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return tmp / factor;
	}
	
	// Return no of open, assigned and closed tickets
	private String getTicketAmount() {
		try {
			 // COUNT always returns exactly one row, even when nothing matches, so calling next()
			 // without checking lands on that row, and a status with no tickets reads as 0.
			 String sql = "SELECT COUNT(STATUS) AS Amount FROM tickets WHERE STATUS = 'OPEN';";
			 ResultSet res = query.executeQuery(sql);
			 res.next();
			 String open = res.getString("Amount");
			 
			 sql = "SELECT COUNT(STATUS) AS Amount FROM tickets WHERE STATUS = 'ASSIGNED';";
			 res = query.executeQuery(sql);
			 res.next();
			 String assigned = res.getString("Amount");
			 
			 sql = "SELECT COUNT(STATUS) AS Amount FROM tickets WHERE STATUS = 'CLOSED';";
			 res = query.executeQuery(sql);
			 res.next();
			 String closed = res.getString("Amount");
			 
			 return (ChatColor.GRAY + "Open: " + ChatColor.AQUA + open + ChatColor.GRAY + 
					 "\nAssigned: " + ChatColor.AQUA + assigned + ChatColor.GRAY + 
					 "\nClosed: " + ChatColor.AQUA + closed);
			 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after an SQLException; the stats display then shows an empty line between
		// its borders.
		return "";
		
	}
	
	
	// Print info of ticket
	private void printInfo(CommandSender sender, String id) {
		
		//Generate SQL statement
		try {
			// Selects every column because the stored status decides which of the extra fields are
			// shown below.
			String sql = "SELECT * FROM tickets WHERE TICKET_ID = '" + escape(id) + "';";
			ResultSet res = query.executeQuery(sql);
			// Parse data from database into variables
			if(res.next()) {
				String uuid = res.getString("UUID");
				String status = res.getString("STATUS");
				String assignedTo = res.getString("ASSIGNED_TO");
				String closedBy = res.getString("CLOSED_BY");
				String closedDate = res.getString("CLOSED_DATE");
				String reason = res.getString("REASON");
				String description = res.getString("DESCRIPTION");
				String date = res.getString("DATE");
				String world = res.getString("WORLD");
				String location = res.getString("LOCATION");
				
				//Display Info
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "                               &b&lInformation"));
				// This echoes the id as the sender typed it, not the stored value.
				sender.sendMessage(ChatColor.GRAY + "Ticket ID: " + ChatColor.AQUA + id);
				sender.sendMessage(ChatColor.GRAY + "Status of ticket: " + ChatColor.AQUA + status);
				// Statuses are compared without regard to case. ASSIGNED shows the claimer; CLOSED
				// shows the claimer if there was one, the closer and the close date; any other status, such as
				// OPEN, shows none of these.
				if(status.equalsIgnoreCase("assigned")) {
					sender.sendMessage(ChatColor.GRAY + "Assigned to: " + ChatColor.AQUA + getName(assignedTo));
				}else if(status.equalsIgnoreCase("closed")) {
					// A ticket closed without being claimed has nobody to show here.
					if(assignedTo != null) {
						sender.sendMessage(ChatColor.GRAY + "Assigned to: " + ChatColor.AQUA + getName(assignedTo));
					}
					sender.sendMessage(ChatColor.GRAY + "Closed by: " + ChatColor.AQUA + getName(closedBy));
					sender.sendMessage(ChatColor.GRAY + "Closed Date " + ChatColor.AQUA + closedDate);
					sender.sendMessage("");
				}
				// Stored UUID strings are turned back into player names through getName.
				sender.sendMessage(ChatColor.GRAY + "Reporting Player: " + ChatColor.AQUA + getName(uuid));
				sender.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.AQUA + reason);
				sender.sendMessage(ChatColor.GRAY + "Description:" + ChatColor.AQUA + description);
				sender.sendMessage(ChatColor.GRAY + "Date of report: " + ChatColor.AQUA + date);
				sender.sendMessage(ChatColor.GRAY + "Location of report: " + ChatColor.AQUA + location + " World: " + world);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m----------------------------------------------------"));
			}else {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
						"No ticket with that ID");
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
	// Claims tickets by assinging the person
	private void claimTicket(CommandSender sender, String id) {
		
		//Generate SQL statement
		try {
			// Only ASSIGNED_TO is read: null means unclaimed, and any other value blocks the
			// claim.
			String sql = "SELECT ASSIGNED_TO FROM tickets WHERE TICKET_ID = '" + escape(id) + "';";
			ResultSet res = query.executeQuery(sql);
			//Read info from SQL statement
			if(res.next()) {
				String assigned = res.getString("ASSIGNED_TO");
				// Check to make sure ticket hasn't been assigned yet
				if(assigned == null) {
					// The sender must be a Player for this cast. The UUID written to ASSIGNED_TO
					// is later compared by closeTicket and shown by printInfo.
					Player player = (Player) sender;
					sql = "UPDATE tickets SET STATUS='ASSIGNED', ASSIGNED_TO='" + player.getUniqueId() + "' WHERE TICKET_ID='" + escape(id) + "';";
					boolean complete = query.executeUpdate(sql);
					if(complete == true) {
						sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
								"You have successfully claimed ticket " + id);
					}else{
						sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
								"Failed to claim ticket " + id + ",Contact an Administrator.");
					}
				}else{
					// Any non-null ASSIGNED_TO counts as claimed, including one kept on a closed
					// ticket, since closing never clears it.
					sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
							"Ticket " + id + " has already been claimed.");
				}
				
			}else {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
						"No ticket with that ID");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	
	//Closes tickets
	private void closeTicket(CommandSender sender, String id) {
		// Generate SQL statement
		try {
			String sql = "SELECT ASSIGNED_TO FROM tickets WHERE TICKET_ID = '" + escape(id) + "';";
			// The cast comes before the query, so a Player sender is required before any database
			// access.
			Player p = (Player) sender;
			ResultSet res = query.executeQuery(sql);
			
			// Read info from SQL statement
			if(res.next()) {
				String uuid = res.getString("ASSIGNED_TO");
				// Unless allowotherstoclose is set, only the assigned player may close the ticket
				if(!plugin.getConfig().getBoolean("allowotherstoclose")) {
					//Check to see if player closing ticket, is the same player assigned
					if(p.getName().equals(getName(uuid))) {
						// Runs only when the sender's name equals the name resolved from
						// ASSIGNED_TO. When they differ, or nobody claimed it, the ticket stays as it is and the sender
						// gets no reply.
						closeTicketQuery(sender, id);
					}
				} else{
					// With the setting on, any sender who reaches this point may close any
					// existing ticket, claimed or not.
					closeTicketQuery(sender, id);
				}
			}else {
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
						"No ticket with that ID");
			}			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Marks the ticket as closed by the sender
	private void closeTicketQuery(CommandSender sender, String id) {
		Player p = (Player) sender;
		// CLOSED_DATE comes from the database's CURRENT_TIMESTAMP. CLOSED_BY gets the sender's
		// UUID string, which printInfo turns back into a name.
		String sql = "UPDATE tickets SET STATUS='CLOSED', CLOSED_BY='" + p.getUniqueId() + "', CLOSED_DATE=CURRENT_TIMESTAMP WHERE TICKET_ID='" + escape(id) + "';";
		// Run Query
		boolean complete = query.executeUpdate(sql);
		
		// Display Results of request
		if(complete == true) {
			sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
					"You have successfully closed ticket " + id + ".");
		}else{
			sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
					"Failed to close ticket " + id + ",Contact an Administrator.");
		}
		
	}
	
	// Teleports player to Location of report
	private void teleportPlayer(CommandSender sender, String id) {

		// Generate SQL statement
		try {
			Player p = (Player) sender;
			String sql = "SELECT LOCATION, WORLD FROM tickets WHERE TICKET_ID = '" + escape(id) + "';";
			ResultSet res;
			// If no row matches, the block below is skipped and the sender gets no reply.
			res = query.executeQuery(sql);
		
			// Read info from SQL query
			if(res.next()) {
				String location = res.getString("LOCATION");
				String world = res.getString("WORLD");
				// Reverses the format built by /report: 'X:13.0 Y:64.0 Z:-3.0' splits on spaces
				// into three parts, then each part on ':', giving 13.0, 64.0 and -3.0.
				String[] temp = location.split(" ");
				
				String[] tempx = temp[0].split(":");
				String[] tempy = temp[1].split(":");
				String[] tempz = temp[2].split(":");
				Double x = Double.parseDouble(tempx[1].trim());
				Double y = Double.parseDouble(tempy[1].trim());
				Double z = Double.parseDouble(tempz[1].trim());
				
				// The world is looked up by the name stored at report time, and yaw and pitch stay
				// at zero.
				Location l = new Location (Bukkit.getWorld(world), x, y, z);
				
				p.teleport(l);
				
				p.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Tickets" + ChatColor.GRAY + "] " + ChatColor.GRAY + 
						"You have been teleported to the location of the report.");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	
	// Returns player name from UUID
	private String getName(String uuid) {
		 
		 // getOfflinePlayer resolves names for players who are not online. A missing UUID, such as
		 // the claimer of an unclaimed ticket, is no player to name.
		 if(uuid == null) {
			 return null;
		 }
		 return Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuid)).getName();
	}
}
