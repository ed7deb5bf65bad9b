// Stand-in for the game server's API (Bukkit 1.8): a position in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	/**
	 * Unlike Bukkit's Location, this keeps no yaw or pitch, so clones and teleports carry no
	 * facing.
	 */
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public double distanceSquared(Location other) {
		if(other.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between two worlds");
		}
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}
}
