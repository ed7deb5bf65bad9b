// Stand-in for the game server's API (Bukkit 1.8): a class whose event handlers are registered.
package org.bukkit.event;

public interface Listener {
}
