// Stand-in for the game server's API (Bukkit 1.8): the block and item types the plug-in and the console use.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND_SWORD, IRON_HELMET, GOLD_BLOCK, GOLD_HELMET, GOLD_PLATE
}
