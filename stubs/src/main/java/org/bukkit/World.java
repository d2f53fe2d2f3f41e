// Stand-in for a Bukkit World: a name, one biome, a type and a ground height.
package org.bukkit;

import org.bukkit.block.Biome;

public class World {
    private final String name;
    private final Biome biome;
    private final WorldType type;
    private final int ground;

    public World(String name, Biome biome, WorldType type, int ground) {
        this.name = name;
        this.biome = biome;
        this.type = type;
        this.ground = ground;
    }

    public String getName() {
        return name;
    }

    public Biome getBiome(int x, int z) {
        return biome;
    }

    public WorldType getWorldType() {
        return type;
    }

    // Gentle hills on a normal world; a flat world is flat.
    public int getHighestBlockYAt(int x, int z) {
        return type == WorldType.FLAT ? ground : ground + Math.floorMod(x / 16 + z / 16, 6);
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
