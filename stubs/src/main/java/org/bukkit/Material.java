// Stand-in for Bukkit's legacy Material: only the item the plug-in makes.
package org.bukkit;

public enum Material { SKULL_ITEM }
