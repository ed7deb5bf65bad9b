package de.velrorel.kingoftheladder.listener;

import de.velrorel.kingoftheladder.KingOfTheLadder;
import de.velrorel.kingoftheladder.utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		final Player player = event.getPlayer();
		try {
			for(final Integer key : KingOfTheLadder.getInstance().getPoints().keySet()) {
				final Location loc = KingOfTheLadder.getInstance().getPoints().get(key);
				final boolean isKing = KingOfTheLadder.getInstance().getKings().get(key) == player;
				// A point in another world can't be measured; only its king, who has left it, goes on.
				if(loc.getWorld() != player.getWorld() && !isKing) {
					continue;
				}
				// The range setting is compared against a squared distance, so a value of 9 means
				// within 3 blocks of the point. The king is checked at any distance, so one who left
				// the range in one step still loses the crown.
				if(isKing || player.getLocation().distanceSquared(loc) <= KingOfTheLadder.getInstance().getCFG().getDouble("Settings.General.Range")) {
					// The crown is taken only by standing on a gold pressure plate within range,
					// so being in range alone is not enough.
					if(player.getLocation().getBlock().getType() == Material.GOLD_PLATE) {
						KingOfTheLadder.getInstance().setNewKing(player, key);
					}
					// The 1.7 threshold is also squared, roughly 1.3 blocks from the point.
					if(loc.getWorld() != player.getWorld() || player.getLocation().distanceSquared(loc) > 1.7) {
						// Shortly afterwards, take the crown away if the king has left the point
						Bukkit.getScheduler().runTaskLater(KingOfTheLadder.getInstance(), new Runnable() {
							public void run() {
								// The check is repeated after the delay because the player may
								// have stepped back onto the point in the meantime.
								if(loc.getWorld() != player.getWorld() || player.getLocation().distanceSquared(loc) > 1.7) {
									// Only the player who is still king of this point loses it, so
									// another player's later claim is left alone.
									if(KingOfTheLadder.getInstance().getKings().get(key) == player) {
										KingOfTheLadder.getInstance().getKings().remove(key);
										// Crown items are cleared before the saved inventory and
										// armor are put back.
										player.getInventory().clear();
										player.getInventory().setHelmet(null);
										player.getInventory().setContents(KingOfTheLadder.getInstance().getOldItems().get(player));
										player.getInventory().setArmorContents(KingOfTheLadder.getInstance().getOldArmor().get(player));
										KingOfTheLadder.getInstance().getOldItems().remove(player);
										KingOfTheLadder.getInstance().getOldArmor().remove(player);
										KingOfTheLadder.getHologram().updateHologram(key, "---");
										player.sendMessage(Messages.prefix + " " + Messages.crown_lost);
										KingOfTheLadder.getTime().stop(player);
										player.playSound(player.getLocation(), Sound.NOTE_BASS, 1, 1);
									}
								}
							}
						}, 3);
					}
				}
			}
		} catch(Exception e) { 
		}
	}
}
