// Stand-in for the Bukkit server's API: what can hold permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
