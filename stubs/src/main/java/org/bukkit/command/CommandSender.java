// Stand-in for the Bukkit server's API: who runs a command.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    boolean isOp();
}
