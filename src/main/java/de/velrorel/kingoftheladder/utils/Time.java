/*
 * Measures how long a player held a crown: start stores the current time in milliseconds for each
 * player, and stop tells the player the elapsed time and then forgets the entry.
 */
package de.velrorel.kingoftheladder.utils;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Time {

	private HashMap<Player, Long> times = new HashMap<Player, Long>();
	
	public void start(Player player) {
		times.put(player, System.currentTimeMillis());
	}
	
	public void stop(Player player) {
		try {
			player.sendMessage(Messages.prefix + " " + Messages.time_announce.replace("%time%", getTimeAsString(player)));
			times.remove(player);
		} catch(Exception e) {
		}
		
	}
	
	public String getTimeAsString(Player player) {
		try {
			Long start = times.get(player);
			Long difference = System.currentTimeMillis() - start;
			Long seconds = 0L;
			Long minutes = 0L;
			// The loops split milliseconds into whole seconds, then minutes; 125400 ms gives 125
			// sec, then 2min 5sec, and leftover milliseconds are dropped.
			while(difference >= 1000) {
				difference = difference-1000;
				seconds++;
			}
			
			while(seconds >= 60) {
				seconds = seconds - 60;
				minutes++;
			}
			
			if((minutes > 0) && (seconds >= 0)) {
				return minutes+"min "+seconds+"sec";
			} else {
				return seconds+"sec";
			}
		} catch(Exception e) {
			// With no start recorded, unboxing the null start throws, so "null" is returned and
			// stop sends it as the time.
			return "null";
		}	
	}
}
