// Stand-in for the Bukkit server: the players it knows, the plug-in's commands, and its plugin manager.
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<UUID, OfflinePlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads the plug-in that the plugin.yml on the class path names; its data folder is pluginsFolder/name. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description =
                new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        for (String name : description.getCommands()) {
            commands.put(name, new PluginCommand());
        }
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line: split on single spaces, the first word names the command, the rest are its arguments. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (OfflinePlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return new OfflinePlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.getOrDefault(id, new OfflinePlayer(null, id));
    }

    public Player getPlayer(UUID id) {
        OfflinePlayer player = players.get(id);
        return player == null ? null : player.getPlayer();
    }

    /** A player joins: known from then on, online with the data stored for them. */
    public Player join(String name) {
        OfflinePlayer record = getOfflinePlayer(name);
        players.put(record.getUniqueId(), record);
        record.online = new Player(record);
        return record.online;
    }

    public void quit(Player player) {
        player.saveData();
        players.get(player.getUniqueId()).online = null;
    }

    /** Server internals, not in the API: an offline player's stored data as a Player, null for one never seen. */
    public Player loadOfflinePlayer(String name) {
        OfflinePlayer record = getOfflinePlayer(name);
        return players.containsKey(record.getUniqueId()) ? new Player(record) : null;
    }
}
