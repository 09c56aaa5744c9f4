// Stand-in for the Bukkit server's API: a player's body, with health, inventory, op status and the messages it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends Entity implements CommandSender, ProjectileSource {
    private final OfflinePlayer record;
    private final PlayerInventory inventory;
    private double health = 20;
    private boolean op;
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();

    /** The player with the data stored for them. */
    public Player(OfflinePlayer record) {
        this.record = record;
        this.inventory = new PlayerInventory(record.storedItems);
    }

    public UUID getUniqueId() {
        return record.getUniqueId();
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount, Entity source) {
        health = Math.max(0, health - amount);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Sends the inventory to the game client; there is none here. */
    public void updateInventory() {
    }

    /** Writes the player's data back to what the server stores for them. */
    public void saveData() {
        record.storedItems = new ArrayList<>(inventory.getContents());
    }
}
