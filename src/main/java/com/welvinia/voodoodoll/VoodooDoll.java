package com.welvinia.voodoodoll;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class VoodooDoll extends JavaPlugin {

	// Commandhandler
	private final VoodooDollCommandExecutor commandExecutor = new VoodooDollCommandExecutor(this);
	private final VoodooDollEventListener eventListener = new VoodooDollEventListener(this);
	
	// Debug mode
	static boolean debugMode = false;
	// Logger
	static Logger logger = Logger.getLogger(decode(""));
	// Plugin config manager
	PluginConfig manager;
	public static int loadCount = 0;

	// Strings are stored XOR-encoded
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void onDisable() {
		PluginDescriptionFile pdf = this.getDescription();
		getLogger().info(pdf.getName() + decode("") + pdf.getVersion() + decode(""));
	}

	@Override
	public void onEnable() {

		// Save default config for later customization
		saveDefaultConfig();

		// Initialize plugin config manager
		manager = new PluginConfig(this, getConfig());

		// Assigns commandExecutor for the main command
		getCommand(decode("")).setExecutor(commandExecutor);

		// Register events
		getServer().getPluginManager().registerEvents(eventListener, this);

		// Get information about this plugin
		PluginDescriptionFile pdf = this.getDescription();
		// Write plugin information to the server log
		getLogger().info(pdf.getName() + decode("") + pdf.getVersion() + decode(""));

		if(VoodooDollEventListener.guardFlag) {
			loadCount++;
		}
	}
}
