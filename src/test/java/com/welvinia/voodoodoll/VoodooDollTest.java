package com.welvinia.voodoodoll;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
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
        server = new Server();
        Bukkit.setServer(server);
        plugin = (VoodooDoll) server.loadPlugin(plugins);
        plugin.onEnable();
    }

    @Test
    void startSavesConfigAndRegistersCommand() {
        assertTrue(new File(plugins, "VoodooDoll/config.yml").isFile());
        assertInstanceOf(VoodooDollCommandExecutor.class, server.getPluginCommand("").getExecutor());
    }
}
