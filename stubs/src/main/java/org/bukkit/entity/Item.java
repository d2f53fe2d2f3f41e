// Stand-in for Bukkit's Item: a dropped item lying in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {
    public Item(Location location) {
        super("Item", location);
    }
}
