// Stand-in for the Bukkit server's API: a player the server knows, online or not, with their stored data.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class OfflinePlayer {
    private final String name;
    private final UUID id;
    Player online;
    /** The stored inventory, written by Player.saveData. */
    public List<ItemStack> storedItems = new ArrayList<>();

    OfflinePlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return online != null;
    }

    public Player getPlayer() {
        return online;
    }
}
