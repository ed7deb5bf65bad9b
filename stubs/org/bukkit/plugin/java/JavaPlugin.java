// Stand-in for the game server's API (Bukkit 1.8): the base of a plug-in; its data folder and description are set before the subclass's fields.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private final PluginDescriptionFile description = Bukkit.getServer().getDescription();
	private final File dataFolder = new File(Bukkit.getServer().getFolder(), "plugins/" + description.getName());
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/** Only a command that plugin.yml declares; null for any other. */
	public PluginCommand getCommand(String name) {
		Map<String, Object> declared = description.getCommands().get(name);
		if(declared != null && !commands.containsKey(name)) {
			Object usage = declared.get("usage");
			commands.put(name, new PluginCommand(usage == null ? "/<command>" : usage.toString()));
		}
		return commands.get(name);
	}
}
