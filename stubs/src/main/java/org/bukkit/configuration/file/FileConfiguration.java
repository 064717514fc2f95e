/* Stand-in for Bukkit's FileConfiguration: a tree of maps under dot-separated paths over an optional
 * tree of defaults, saved as YAML by SnakeYAML; a Vector is kept as a map marked "==: Vector". */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps values in nested maps reached by dot-separated paths, and reads fall back to the defaults
 * configuration when a path holds nothing. Saving first fills in missing defaults when
 * copyDefaults is on, then writes block-style YAML; toYaml turns each Vector into a map tagged
 * "==", and fromYaml turns such maps back.
 */
public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration(Map<String, Object> root) {
		super(root);
	}

	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object find(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item becomes text here, a null item as "null", whereas Bukkit keeps only
				// strings and primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public Vector getVector(String path) {
		Object value = get(path);
		return value instanceof Vector ? (Vector) value : null;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean isVector(String path) {
		return get(path) instanceof Vector;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			copyMissing(defaults.map, "");
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toYaml(map), out);
		}
	}

	@SuppressWarnings("unchecked")
	private void copyMissing(Map<String, Object> from, String prefix) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (entry.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) entry.getValue(), prefix + entry.getKey() + ".");
			} else if (find(prefix + entry.getKey()) == null) {
				set(prefix + entry.getKey(), entry.getValue());
			}
		}
	}

	private static Object toYaml(Object value) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (value instanceof Vector) {
			Vector vector = (Vector) value;
			out.put("==", "Vector");
			out.put("x", vector.getX());
			out.put("y", vector.getY());
			out.put("z", vector.getZ());
		} else if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
			}
		} else {
			return value;
		}
		return out;
	}

	static Object fromYaml(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<?, ?> in = (Map<?, ?>) value;
		if ("Vector".equals(in.get("=="))) {
			return new Vector(((Number) in.get("x")).doubleValue(), ((Number) in.get("y")).doubleValue(), ((Number) in.get("z")).doubleValue());
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : in.entrySet()) {
			out.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
		}
		return out;
	}
}
