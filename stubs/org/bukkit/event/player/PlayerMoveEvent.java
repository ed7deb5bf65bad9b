// Stand-in for the game server's API (Bukkit 1.8): a player moving, fired while the player still stands at the old place.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
