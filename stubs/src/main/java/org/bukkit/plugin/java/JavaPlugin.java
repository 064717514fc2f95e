/* Stand-in for Bukkit's JavaPlugin: a plugin that the server loaded from its plugin.yml; its data
 * folder is plugins/<name>, whose config.yml lies over the defaults in the plugin's own config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Needs init first, since getConfig and saveConfig use the description and loader it sets.
 */
public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private ClassLoader loader;
	private FileConfiguration config;
	private boolean enabled;

	public void init(Server server, PluginDescriptionFile description, ClassLoader loader) {
		this.server = server;
		this.description = description;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only sets the flag, whereas Bukkit's setEnabled also calls onEnable or onDisable when the
	 * state changes.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(configFile());
			InputStream defaults = loader.getResourceAsStream("config.yml");
			if (defaults != null) {
				config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File configFile() {
		return new File("plugins" + File.separator + description.getName(), "config.yml");
	}
}
