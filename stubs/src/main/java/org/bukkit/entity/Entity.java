// Stand-in for the Bukkit server's API: a thing in the world.
package org.bukkit.entity;

public class Entity {
}
