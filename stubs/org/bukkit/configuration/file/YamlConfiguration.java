// Stand-in for the game server's API (Bukkit 1.8): a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** A missing, empty or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		Object data = null;
		if(file.isFile()) {
			try(Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				data = new Yaml().load(reader);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return new YamlConfiguration(data instanceof Map ? withStringKeys((Map<?, ?>) data) : new LinkedHashMap<String, Object>());
	}

	// YAML reads a key such as 3: as a number; paths name every key as a string.
	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> entry : data.entrySet()) {
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return map;
	}
}
