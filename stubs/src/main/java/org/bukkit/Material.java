// Stand-in for the Bukkit server's API: the item types the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, SKULL_ITEM
}
