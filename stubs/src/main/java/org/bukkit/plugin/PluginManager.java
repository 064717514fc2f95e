/* Stand-in for Bukkit's PluginManager: the loaded plugins, and the listeners of the enabled ones that get events. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equalsIgnoreCase(name)) {
				return plugin;
			}
		}
		return null;
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			e.printStackTrace();
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (plugin.isEnabled()) {
			plugin.setEnabled(false);
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
			if (!entry.getValue().isEnabled()) {
				continue;
			}
			for (Method method : entry.getKey().getClass().getMethods()) {
				// Unlike Bukkit, EventPriority and ignoreCancelled are never read.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(entry.getKey(), event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + entry.getValue().getDescription().getName());
						e.printStackTrace();
					}
				}
			}
		}
	}
}
