// Stand-in for the game server's API (Bukkit 1.8): plugin.yml as read.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A missing name, main or version reads as the text "null" here, while Bukkit rejects such a
 * plugin.yml.
 */
@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream in) {
		map = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(map.get("name"));
	}

	public String getMain() {
		return String.valueOf(map.get("main"));
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) map.get("commands");
	}
}
