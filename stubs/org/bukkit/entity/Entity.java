// Stand-in for the game server's API (Bukkit 1.8): something that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private Location location;

	public Entity(Location location) {
		this.location = location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public void remove() {
		getWorld().removeEntity(this);
	}
}
