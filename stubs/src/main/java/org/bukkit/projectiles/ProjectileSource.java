// Stand-in for the Bukkit server's API: what can shoot a projectile (a player, a dispenser).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
