// Stand-in for the game server's API (Bukkit 1.8): what an item hides from its tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES
}
