/* Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from YAML by SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads UTF-8 YAML into a configuration; unlike Bukkit, malformed YAML throws rather than being
 * logged.
 */
public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			return new YamlConfiguration(new LinkedHashMap<String, Object>());
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader) {
		Object root = fromYaml(new Yaml().load(reader));
		return new YamlConfiguration(root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<String, Object>());
	}
}
