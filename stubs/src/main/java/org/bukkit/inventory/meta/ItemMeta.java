// Stand-in for Bukkit's ItemMeta: an item's display name.
package org.bukkit.inventory.meta;

/**
 * Keeps only a display name, unlike Bukkit's ItemMeta, which also holds lore and enchantments.
 */
public class ItemMeta implements Cloneable {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
