// Stand-in for the Bukkit server's API: the order handlers are called in, first to last.
package org.bukkit.event;

public enum EventPriority {
    LOW, NORMAL
}
