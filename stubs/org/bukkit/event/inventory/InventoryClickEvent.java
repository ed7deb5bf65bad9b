// Stand-in for the game server's API (Bukkit 1.8): a click in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {

	private final Player whoClicked;

	public InventoryClickEvent(Player whoClicked) {
		this.whoClicked = whoClicked;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}
}
