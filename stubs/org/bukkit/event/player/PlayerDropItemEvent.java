// Stand-in for the game server's API (Bukkit 1.8): a player dropping an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {

	public PlayerDropItemEvent(Player player) {
		super(player);
	}
}
