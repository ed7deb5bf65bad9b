// Stand-in for the game server's API (Bukkit 1.8): the entity types the plug-in spawns.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND
}
