// Stand-in for the game server's API (Bukkit 1.8): an armour stand, which holograms use for their named lines.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

	private String customName;

	public ArmorStand(Location location) {
		super(location);
	}

	public void setGravity(boolean gravity) {
	}

	public void setVisible(boolean visible) {
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean visible) {
	}

	public void setHealth(double health) {
		if(health <= 0) {
			remove();
		}
	}
}
