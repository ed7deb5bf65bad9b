// Stand-in for the game server's API (Bukkit 1.8): a command that senders can run.
package org.bukkit.command;

public abstract class Command {
}
