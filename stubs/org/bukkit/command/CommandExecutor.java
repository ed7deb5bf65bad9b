// Stand-in for the game server's API (Bukkit 1.8): what runs a command.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
