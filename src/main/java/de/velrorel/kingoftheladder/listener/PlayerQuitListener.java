/*
 * When a player who holds one or more crowns quits, each point they ruled is freed and its
 * hologram is reset to "---". Their inventory and armor are then replaced by the copies saved in
 * the old-items and old-armor maps, and those saved copies are dropped.
 */
package de.velrorel.kingoftheladder.listener;

import de.velrorel.kingoftheladder.KingOfTheLadder;

import java.util.Iterator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		if(KingOfTheLadder.getInstance().getKings().containsValue(event.getPlayer())) {
			Iterator<Integer> keys = KingOfTheLadder.getInstance().getKings().keySet().iterator();
			while(keys.hasNext()) {
				final Integer key = keys.next();
				if(KingOfTheLadder.getInstance().getKings().get(key).equals(event.getPlayer())) {
					// Removing through the iterator frees the point without a
					// ConcurrentModificationException while the key set is being walked.
					keys.remove();
					KingOfTheLadder.getHologram().updateHologram(key, "---");
				}
			}
			KingOfTheLadder.getInstance().getKings().remove(event.getPlayer());
			event.getPlayer().getInventory().clear();
			event.getPlayer().getInventory().setArmorContents(null);
			// If restoring fails, the exception is ignored and the inventory stays cleared.
			try {
				event.getPlayer().getInventory().setContents(KingOfTheLadder.getInstance().getOldItems().get(event.getPlayer()));
				event.getPlayer().getInventory().setArmorContents(KingOfTheLadder.getInstance().getOldArmor().get(event.getPlayer()));
				KingOfTheLadder.getInstance().getOldItems().remove(event.getPlayer());
				KingOfTheLadder.getInstance().getOldArmor().remove(event.getPlayer());
			} catch (Exception e) {
			}
		}
	}
}
