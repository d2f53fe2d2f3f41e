// Stand-in for Bukkit's WorldType.
package org.bukkit;

public enum WorldType { NORMAL, FLAT }
