// Stand-in for the game server's API (Bukkit 1.8): a world that keeps its blocks and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(blocks, x + " " + y + " " + z);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		// The type is ignored and every spawn is an armour stand, unlike Bukkit, which spawns the
		// given type.
		Entity entity = new ArmorStand(location);
		entities.add(entity);
		return entity;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}
}
