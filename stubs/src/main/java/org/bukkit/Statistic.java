// Stand-in for Bukkit's Statistic: the two counters the plug-in reads.
package org.bukkit;

public enum Statistic { PLAYER_KILLS, DEATHS }
