// Stand-in for the game server's API (Bukkit 1.8): the static calls, answered by the one running stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(server.players.values());
	}

	public static World getWorld(String name) {
		// Only these two worlds are searched; real Bukkit checks every loaded world, both giving
		// null for unknown names.
		return server.world.getName().equals(name) ? server.world : server.nether.getName().equals(name) ? server.nether : null;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static void broadcastMessage(String message) {
		for(Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		server.console.sendMessage(message);
	}
}
