// Stand-in for the Bukkit server's API: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
