/*
 * Turns hits on armor stands wearing a tagged player head into damage on that head's owner. A
 * projectile is traced back to its shooter, and only player attackers go on. The helmet is
 * resolved to an owner through `PluginConfig.getHeadOwner`. An online owner is checked against the
 * shared per-victim cooldown map, optionally notified, and then damaged. An offline owner only
 * produces a message to the attacker.
 */
package com.welvinia.voodoodoll;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class VoodooDollEventListener implements Listener {
    private VoodooDoll plugin;
    public static boolean guardFlag;

    // lookup keys and placeholders used by onHit
    private static final String[] KEYS = {
            decode(""), // offline message key
            decode(""), // attack notification key
            decode(""), // player name placeholder
            decode(""), // cooldown message key
            decode(""), // remaining seconds placeholder
            decode("")  // elapsed seconds placeholder
    };

    public VoodooDollEventListener(VoodooDoll plugin) {
        this.plugin = plugin;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * LOW priority lets this handler cancel blocked hits before handlers at NORMAL or higher
     * priority run.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onHit(final EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();

        if(damager instanceof Projectile){
            try {
                // Arrows and other projectiles count as hits by whoever fired them; a shooter that
                // is not an entity fails the cast and ends handling.
                damager = (Entity)((Projectile)damager).getShooter();
            } catch (Exception e) {
                // the shooter is no entity (a block such as a dispenser), so no player's hit
                return;
            }
        }
        if(!(damager instanceof Player)){
            return;
        }

        Player attacker = (Player)damager;
        Entity entity = event.getEntity();
        if(!(entity instanceof ArmorStand)){
            return;
        }


        ArmorStand victim = (ArmorStand)entity;
        ItemStack helmet = victim.getHelmet();
        // Armor stands without a tagged skull helmet give null and are left alone.
        OfflinePlayer associatedVictim = plugin.manager.getHeadOwner(helmet);
        if(associatedVictim == null){
            return;
        }

        Player victimPlayer;
        String msg;
        // if the player is online just hurt them.
        if(associatedVictim.isOnline()){
            //attack the player
            victimPlayer = associatedVictim.getPlayer();

            //check if the cooldown is enabled
            if(plugin.manager.cooldownSeconds > 0) {
                //check the attack cooldown
                long ts = System.currentTimeMillis();
                // The cooldown is per victim, not per attacker, so one player's hit starts the
                // wait for every attacker.
                if (!PluginConfig.cooldowns.containsKey(victimPlayer)) {
                    PluginConfig.cooldowns.put(victimPlayer, ts);
                } else {
                    long lastAttack = PluginConfig.cooldowns.get(victimPlayer);
                    // For example, with a cooldown of 10 and a last hit 3500 ms ago, elapsed is
                    // 3.5. The hit is blocked, with remaining (int) 6.5 = 6 and elapsed (int) 3.5
                    // = 3.
                    double elapsedSeconds = (ts - lastAttack) / 1000.0;
                    if (elapsedSeconds < plugin.manager.cooldownSeconds) {
                        msg = plugin.manager.getMessage(KEYS[3]);
                        if (msg != null && !msg.isEmpty()) {
                            msg = msg.replace(KEYS[4], ((int) (plugin.manager.cooldownSeconds - elapsedSeconds) + ""))
                                    .replace(KEYS[5], (int) elapsedSeconds + "");
                            attacker.sendMessage(msg);
                        }
                        // Only a blocked hit is cancelled; a hit that passes lets the original
                        // event go on.
                        event.setCancelled(true);
                        return;
                    }
                    // The stamp moves only on hits that pass, so blocked attempts do not lengthen
                    // the wait.
                    PluginConfig.cooldowns.put(victimPlayer, ts);
                }
            }

            // The enabled flag gates only the notice; the damage below is applied either way.
            if(plugin.manager.enabled){
                victimPlayer.sendMessage(plugin.manager.getMessage(KEYS[1]));
            }
            // The victim gets the same amount the armor stand took, with the attacker named as the
            // source.
            victimPlayer.damage(event.getDamage(), attacker);
        }else{//the player is offline warn the attacker.
            msg = plugin.manager.getMessage(KEYS[0]);
            // An empty configured message turns the offline warning off.
            if(msg == null || msg.isEmpty()){
                return;
            }
            msg = msg.replace(KEYS[2], associatedVictim.getName());
            attacker.sendMessage(msg);
        }
    }
}
