// Stand-in for the Bukkit server's start: loads the plug-in from plugin.yml, enables it, runs console lines, disables it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        JavaPlugin plugin = server.loadPlugin(new File("plugins"));
        plugin.onEnable();
        ConsoleCommandSender console = new ConsoleCommandSender();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!server.dispatchCommand(console, line)) {
                console.sendMessage("Unknown command: " + line);
            }
        }
        plugin.onDisable();
    }
}
