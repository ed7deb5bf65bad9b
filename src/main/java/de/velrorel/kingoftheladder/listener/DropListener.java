/*
 * Stops any player who currently holds a crown, meaning anyone stored as a value in the plug-in's
 * kings map, from dropping items.
 */
package de.velrorel.kingoftheladder.listener;

import de.velrorel.kingoftheladder.KingOfTheLadder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class DropListener implements Listener {

	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		if(KingOfTheLadder.getInstance().getKings().containsValue(event.getPlayer())) {
			event.setCancelled(true);
			return;
		}
	}
}
