// Stand-in for the Bukkit server's API: the items a player carries.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
    private final List<ItemStack> contents;

    public PlayerInventory(List<ItemStack> contents) {
        this.contents = new ArrayList<>(contents);
    }

    public void addItem(ItemStack... items) {
        contents.addAll(Arrays.asList(items));
    }

    public List<ItemStack> getContents() {
        return contents;
    }
}
