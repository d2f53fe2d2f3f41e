// Stand-in for Bukkit's legacy Biome: one biome fills each stand-in world.
package org.bukkit.block;

public enum Biome { PLAINS, HELL, SKY }
