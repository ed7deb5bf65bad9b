/*
 * Cancels every inventory click made by someone stored as a value in the kings map, so a current
 * king can't move items around.
 */
package de.velrorel.kingoftheladder.listener;

import de.velrorel.kingoftheladder.KingOfTheLadder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if(KingOfTheLadder.getInstance().getKings().containsValue(event.getWhoClicked())) {
			event.setCancelled(true);
			return;
		}
	}
}
