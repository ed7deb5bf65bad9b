// Stand-in for the game server's API (Bukkit 1.8): an online player; an op holds every permission, anyone else none.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * The permission name is ignored; in Bukkit an op lacks permissions whose default is false.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println(name + " < " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().out.println(name + " ~ " + sound);
	}
}
