/* Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says. */
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Collections;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads name, version, main class and command names from plugin.yml text.
 */
public class PluginDescriptionFile {
	private final FileConfiguration yml;

	public PluginDescriptionFile(Reader reader) {
		yml = YamlConfiguration.loadConfiguration(reader);
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	public String getMain() {
		return yml.getString("main");
	}

	public Set<String> getCommands() {
		ConfigurationSection commands = yml.getConfigurationSection("commands");
		return commands == null ? Collections.<String>emptySet() : commands.getKeys(false);
	}
}
