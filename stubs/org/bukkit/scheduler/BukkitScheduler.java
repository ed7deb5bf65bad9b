// Stand-in for the game server's API (Bukkit 1.8): runs each task once the server has run its ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<Long> dueTicks = new ArrayList<Long>();
	private long ticks;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(task);
		dueTicks.add(ticks + delay);
	}

	public void tick() {
		ticks++;
		for(int i = 0; i < tasks.size(); i++) {
			if(dueTicks.get(i) <= ticks) {
				dueTicks.remove(i);
				tasks.remove(i--).run();
			}
		}
	}
}
