// Stand-in for Bukkit's configuration sections: keys in file order, dotted paths into nested
// sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class with no defaults here, where Bukkit's ConfigurationSection is an interface.
 */
public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();

	/**
	 * Ignores deep: only this section's own keys come back, where Bukkit with deep true also lists
	 * nested paths such as a.b.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return map.get(path);
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}

	/** A null value removes the key; a map becomes a section. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				map.remove(path);
			else
				map.put(path, value instanceof Map ? new ConfigurationSection().fill((Map<?, ?>) value) : value);
			return;
		}
		Object child = map.get(path.substring(0, dot));
		if (!(child instanceof ConfigurationSection)) {
			child = new ConfigurationSection();
			map.put(path.substring(0, dot), child);
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object v = get(path);
		return v != null ? v.toString() : def;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path);
		return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		ConfigurationSection s = new ConfigurationSection().fill(values);
		set(path, s);
		return s;
	}

	private ConfigurationSection fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet())
			set(String.valueOf(e.getKey()), e.getValue());
		return this;
	}

	/** The section as plain nested maps, for writing. */
	protected Map<String, Object> toMap() {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet())
			m.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
		return m;
	}
}
