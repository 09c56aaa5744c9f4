/*
 * Each test starts from a fresh Server registered with Bukkit. It loads the plug-in named by
 * plugin.yml into a JUnit temporary plugins folder and enables it. It then drives the plug-in only
 * as the server would: through command lines, damage events and NameResolver. Results are read
 * back from player messages, the static debug flag, event state, health, inventories and the
 * static cooldown map.
 */
package com.welvinia.voodoodoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.projectiles.ProjectileSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/*
 * The plug-in as the start runs it: loaded from plugin.yml by the stand-in server and enabled
 */
class VoodooDollTest {
    @TempDir
    File plugins;
    Server server;
    VoodooDoll plugin;
    ConsoleCommandSender console = new ConsoleCommandSender();

    @BeforeEach
    void start() throws Exception {
        // Debug mode is a static field that outlives each test, so it is reset before the plug-in
        // starts, or one test's switch would leak into the next.
        VoodooDoll.debugMode = false;
        server = new Server();
        // Set before loading, since NameResolver.loadPlayer reaches the server only through
        // Bukkit.getServer().
        Bukkit.setServer(server);
        plugin = (VoodooDoll) server.loadPlugin(plugins);
        plugin.onEnable();
    }

    @Test
    void startSavesConfigAndRegistersCommand() {
        assertTrue(new File(plugins, "VoodooDoll/config.yml").isFile());
        // The command is looked up under the empty name, the same name every dispatched line below
        // starts with.
        assertInstanceOf(VoodooDollCommandExecutor.class, server.getPluginCommand("").getExecutor());
    }

    @Test
    void stopLogsNameAndVersion() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger("VoodooDoll").addHandler(handler);
        plugin.onDisable();
        // StreamHandler buffers what it writes, so without this flush the byte stream may still be
        // empty when read.
        handler.flush();
        Logger.getLogger("VoodooDoll").removeHandler(handler);
        // Name and version are expected run together with nothing between them, as "VoodooDoll"
        // then "1.0".
        assertTrue(log.toString().contains("VoodooDoll1.0"));
    }

    @Test
    void infoWithNoArgumentOrTheInfoWord() {
        Player player = server.join("Alice");
        // Splitting on single spaces, "" gives the command "" with no arguments and " " gives ""
        // with the one argument "", so both forms must yield the same single info message.
        server.dispatchCommand(player, "");
        server.dispatchCommand(player, " ");
        assertEquals(2, player.messages.size());
        assertTrue(player.messages.get(0).contains("1.0"));
        assertEquals(player.messages.get(0), player.messages.get(1));
    }

    @Test
    void debugOnlyByConsoleOrOp() {
        // "  true" splits to "", "", "true": the command "" with the arguments "" and "true".
        server.dispatchCommand(console, "  true");
        assertTrue(VoodooDoll.debugMode);
        server.dispatchCommand(console, "  false");
        assertFalse(VoodooDoll.debugMode);
        Player player = server.join("Alice");
        // A player who is not op and holds no permission must leave debug mode unchanged.
        server.dispatchCommand(player, "  true");
        assertFalse(VoodooDoll.debugMode);
        player.setOp(true);
        server.dispatchCommand(player, "  true");
        assertTrue(VoodooDoll.debugMode);
        server.dispatchCommand(player, "  false");
        assertFalse(VoodooDoll.debugMode);
    }

    @Test
    void hitsOnWhatIsNoDollChangeNothing() {
        Player attacker = server.join("Alice");
        Player victim = server.join("Bob");
        ItemStack head = new ItemStack(Material.SKULL_ITEM, 1);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwner("Bob");
        head.setItemMeta(meta);
        ArmorStand stand = new ArmorStand();
        ArmorStand headStand = new ArmorStand();
        headStand.setHelmet(head);
        // Five hits that must pass untouched: a player hits a bare stand, a player hits a stand
        // wearing Bob's head, a player hits a player, a plain entity hits the head stand, and a
        // projectile whose shooter is not a player hits a player.
        for (EntityDamageByEntityEvent event : List.of(new EntityDamageByEntityEvent(attacker, stand, 5),
                new EntityDamageByEntityEvent(attacker, headStand, 5), new EntityDamageByEntityEvent(attacker, victim, 5),
                new EntityDamageByEntityEvent(new Entity(), headStand, 5),
                new EntityDamageByEntityEvent(new Projectile(new ProjectileSource() {
                }), victim, 5))) {
            server.getPluginManager().callEvent(event);
            assertFalse(event.isCancelled());
            assertEquals(5, event.getDamage());
        }
        // Players start at 20 health, so 20 shows that no damage was passed on to either of them.
        assertEquals(20, attacker.getHealth());
        assertEquals(20, victim.getHealth());
    }

    @Test
    void offlinePlayerDataIsLoadedAndSaved() {
        // Joining and then quitting makes Bob known to the server; loadPlayer gives null for a
        // name never seen.
        server.quit(server.join("Bob"));
        ItemStack doll = new ItemStack(Material.SKULL_ITEM, 1);
        Player offline = NameResolver.loadPlayer("Bob");
        offline.getInventory().addItem(doll);
        NameResolver.savePlayer(offline);
        // ItemStack has no equals here, so contains must find the very doll object, carried by
        // saveData into Bob's stored data and from there into the inventory he rejoins with.
        assertTrue(server.join("Bob").getInventory().getContents().contains(doll));
    }

    @Test
    void namesAreResolvedAsTheServerHoldsThem() throws Exception {
        Class[] damageTypes = {double.class, Entity.class};
        // Player has no "hurt" taking these types, so the first public method with parameters
        // (double, Entity) is taken, which is damage.
        assertEquals("damage", NameResolver.resolveMethodName("hurt", Player.class, damageTypes));
        assertEquals("saveData", NameResolver.resolveMethodName("saveData", Player.class, new Class[0]));
        // No such class can be loaded, so the first ".v1_8_R3" segment is cut out of the name.
        assertEquals("org.bukkit.Server", NameResolver.resolveClassName("org.bukkit.v1_8_R3.Server"));
    }

    @Test
    void reloadRereadsConfigAndClearsCooldowns() throws Exception {
        // Cooldowns live in a static map keyed by player, so they persist across reloads unless
        // reload clears them.
        PluginConfig.cooldowns.put(server.join("Bob"), 1L);
        // This YAML maps the empty key to 5, which reload is expected to read as the cooldown in
        // seconds.
        Files.writeString(new File(plugins, "VoodooDoll/config.yml").toPath(), "'': 5\n");
        plugin.manager.reload();
        assertEquals(5, plugin.manager.cooldownSeconds);
        assertTrue(PluginConfig.cooldowns.isEmpty());
    }
}
