// Stand-in for the game server's API (Bukkit 1.8): the server console, which prints what it is sent.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("console < " + message);
	}
}
