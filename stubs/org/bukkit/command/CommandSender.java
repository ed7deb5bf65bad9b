// Stand-in for the game server's API (Bukkit 1.8): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
