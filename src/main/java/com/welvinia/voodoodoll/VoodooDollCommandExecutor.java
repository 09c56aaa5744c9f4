package com.welvinia.voodoodoll;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permissible;

public class VoodooDollCommandExecutor implements CommandExecutor {

	private VoodooDoll plugin;
	public VoodooDollCommandExecutor(VoodooDoll plugin) {
		this.plugin = plugin;
	}

	// Strings are stored XOR-encoded
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private boolean hasPermission(Permissible sender, String perm) {
		return sender.hasPermission(perm);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Do we have args?
		if (args == null || args.length == 0) {
			// Show info
			sendInfo(sender);
			return true;
		}
		// Beware of edge conditions, don't use indices outside of what already
		// has been checked.
		String commandName = null;
		if (args.length == 1) {
			commandName = args[0];
			if (commandName.equalsIgnoreCase(decode(""))) {
				// Show info
				sendInfo(sender);
				return true;
			}
		}
		commandName = args[0].toLowerCase();
		// use helper method for command logic
		if (commandName.equals(decode(""))) {
			setDebug(sender, args);
		} else if (commandName.equals(decode(""))) {
			reload(sender, args);
		} else if (commandName.equals(decode(""))) {
			giveDoll(sender, args);
		}
		return true;
	}

	/**
	 * Send information to command sender
	 * 
	 * @param sender
	 */
	private void sendInfo(CommandSender sender) {
		// Add config section for messages
		plugin.getConfig().addDefault(decode(""), null);
		ConfigurationSection cs = plugin.getConfig().getConfigurationSection(decode(""));
		// Check permissions and send messages
		if (cs == null) {
			// No message section configured, send the default info line
			sender.sendMessage(decode("") + ChatColor.YELLOW + "" + ChatColor.GREEN + decode("") + plugin.getDescription().getVersion() + "" + ChatColor.YELLOW + decode("") + ChatColor.RESET + decode(""));
		} else {
			for (String key : cs.getKeys(false)) {
				// Either everyone can see this or we need a perm node to show the message
				String permission = cs.getString(key + decode(""), null);
				if (permission == null || hasPermission(sender, permission)) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cs.getString(key + decode(""))).replace(decode(""), plugin.getDescription().getVersion()));
				}
			}
		}
	}

	private void setDebug(CommandSender sender, String[] args){
		// Only operators and the console may toggle debug mode
		if(!(sender instanceof Player && sender.isOp()) && !(sender instanceof ConsoleCommandSender)) {
			return;
		}
		if(args.length <= 1 || !args[0].equalsIgnoreCase(decode(""))) {
			return;
		}
		VoodooDoll.debugMode = Boolean.parseBoolean(args[1]);
		VoodooDoll.logger.info(decode("") + VoodooDoll.debugMode);
	}
	
	/**
	 * Reload plugin configuration file
	 * 
	 * @param sender
	 * @param args
	 */
	private void reload(CommandSender sender, String[] args) {
		if ((sender instanceof Player && hasPermission(sender, decode(""))) || sender instanceof ConsoleCommandSender) {
			plugin.manager.reload();
			sender.sendMessage(ChatColor.AQUA + decode(""));
		}
	}

	/**
	 * Give a player a doll
	 * 
	 * @param sender
	 * @param args
	 */
	private void giveDoll(CommandSender sender, String[] args) {
		boolean canGive = false;
		if(!(sender instanceof Player && hasPermission(sender, decode(""))) && !(sender instanceof ConsoleCommandSender)) {
			return;
		}
		if (args.length != 3) {
			sender.sendMessage(plugin.manager.getPlayerMessage(decode(""), ""));
			return;
		}
		String ownerName = null;
		OfflinePlayer recipient = Bukkit.getOfflinePlayer(args[1]);
		
		if (recipient == null) {
			String message = plugin.manager.getMessage(decode(""));
			if (message != null && !message.isEmpty()) {
				sender.sendMessage(message);
			}
			return;
		}	 else {
			canGive = true;
		}
		
		ownerName = args[2];
		
		ItemStack doll = null;
		if(canGive) {
			doll = plugin.manager.createHead(Bukkit.getOfflinePlayer(ownerName));
			if(doll == null){
				String message = plugin.manager.getMessage(decode(""), decode(""));
				if (message != null && !message.isEmpty()) {
					sender.sendMessage(message);
				}
				canGive = false;
			}
		}
		
		if(canGive) {
			Player player = null;
			if(!recipient.isOnline()){
				player = Bukkit.getServer().getPlayer(recipient.getUniqueId());
				if (player == null) {
					// Load the offline player's data so the doll can be stored
					player = NameResolver.loadPlayer(recipient.getName());
				}
				player.getInventory().addItem(doll);
				NameResolver.savePlayer(player);
			} else {
				recipient.getPlayer().getInventory().addItem(doll);
				player = recipient.getPlayer();
				player.updateInventory();
			}
		
			sender.sendMessage(plugin.manager.getMessage(decode("")).replace(decode(""), ownerName));
		}
	}
	
}
