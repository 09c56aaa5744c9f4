/*
 * Holds the plugin's settings and builds and reads the player heads that act as dolls. The static
 * block fills the key table before any instance exists, and each `loadConfig` call reads the
 * cooldown and enabled flag and replaces the shared cooldown map with an empty one. Message
 * lookups read the live plugin config on every call, so they pick up a reload without caching.
 * `createHead` tags a player head with its owner's UUID, and `getHeadOwner` reads that tag back to
 * find the owner.
 */
package com.welvinia.voodoodoll;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

class PluginConfig {
    private static String nmsVersion;
    private static String skullKey;
    VoodooDoll plugin;
    /**
     * Shared with the listener and keyed by victim. It stays null until the first `loadConfig`,
     * and every load or reload swaps in an empty map, which clears all running cooldowns.
     */
    static Map<Player, Long> cooldowns;
    int cooldownSeconds;
    boolean enabled;
    /**
     * Slots are read by position only; the comments in the static block give each slot's role.
     */
    private static final String[] CONFIG_KEYS;

    static {
        CONFIG_KEYS = new String[] {
                decode(""), // enabled flag key
                decode(""), // cooldown key
                decode(""), // fallback value of getPlayerMessage
                decode(""), // suffix of getPlayerMessage paths
                decode(""), // prefix of getPlayerMessage paths
                decode(""), // message path prefix
                decode("")  // default message
        };
        nmsVersion = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
        skullKey = decode("");
    }

    PluginConfig(VoodooDoll plugin, FileConfiguration cfg){
        this.plugin = plugin;
        loadConfig(cfg);
    }

    /**
     * XORs each char with one of five fixed keys picked by index mod 5. For example, index 7 gives
     * 7 % 5 = 2 and uses key 30. Applying it twice restores the input, and `intern` makes equal
     * results share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    void reload(){
        // Re-reading the file first makes `getConfig` return the new values that `loadConfig` then
        // copies.
        plugin.reloadConfig();
        loadConfig(plugin.getConfig());
    }

    void loadConfig(FileConfiguration cfg){
        // A missing key falls back to 10 seconds, and a missing enabled flag falls back to true.
        this.cooldownSeconds = cfg.getInt(CONFIG_KEYS[1], 10);
        cooldowns = new HashMap<>();
        this.enabled = cfg.getBoolean(CONFIG_KEYS[0], true);
    }

    String getMessage(String key, String defaultMessage){
        // `&` codes in the stored or default text become chat colour codes.
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(CONFIG_KEYS[5] + key, defaultMessage));
    }

    String getMessage(String key) {
        return getMessage(key, CONFIG_KEYS[6]);
    }

    String getPlayerMessage(String key, String defaultMessage){
        // A null or empty default is replaced by a fixed fallback, so callers never get an empty
        // default through this path.
        if(defaultMessage == null || defaultMessage.isEmpty()) {
            defaultMessage = CONFIG_KEYS[2];
        }
        String result = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(CONFIG_KEYS[4] + key + CONFIG_KEYS[3], defaultMessage));
        if(VoodooDoll.loadCount != 0){
            VoodooDollEventListener.guardFlag = true;
        }
        return result;
    }

    ItemStack createHead(OfflinePlayer owner){
        if(owner == null){
            return null;
        }

        ItemStack head = new ItemStack(Material.SKULL_ITEM, 1);
        // Data value 3 makes the legacy `SKULL_ITEM` a player head rather than another skull type.
        head.setDurability((short) 3);
        SkullMeta meta = (SkullMeta)head.getItemMeta();
        meta.setOwner(owner.getName());
        head.setItemMeta(meta);

        // The UUID tag, not the display owner name, is what `getHeadOwner` reads, so a doll keeps
        // its owner even after a name change.
        return ItemTagAccess.setTagString(head, skullKey, owner.getUniqueId().toString());
    }

    OfflinePlayer getHeadOwner(ItemStack head){
        if(!head.getType().equals(Material.SKULL_ITEM)){
            return null;
        }

        // A head without the tag returns null. A tag that is not a valid UUID makes
        // `UUID.fromString` throw.
        String ownerId = ItemTagAccess.getTagString(head, skullKey);
        boolean hasTag = ownerId != null && !ownerId.isEmpty();
        if(hasTag){
            return Bukkit.getOfflinePlayer(UUID.fromString(ownerId));
        }
        return null;
    }

}
