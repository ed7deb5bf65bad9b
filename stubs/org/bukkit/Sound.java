// Stand-in for the game server's API (Bukkit 1.8): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	LEVEL_UP, NOTE_BASS
}
