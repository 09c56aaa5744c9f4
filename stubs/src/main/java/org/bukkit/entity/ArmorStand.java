// Stand-in for the Bukkit server's API: an armor stand and its helmet (air when it has none).
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {
    private ItemStack helmet = new ItemStack(Material.AIR, 0);

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }
}
