/*
 * Warning counts by player name, kept by the server's operator under 'warnings:' in config.yml.
 * A name that is not there has 0 warnings.
 */
package me.alrifen.utils;

import me.alrifen.core.Main;

public class WarnedPlayers {
	private Main plugin;
	
	public WarnedPlayers(Main plugin) {
		this.plugin = plugin;
	}
	
	public int getWarnings(String playerName) {
		return plugin.getConfig().getInt("warnings." + playerName);
	}
}
