// Stand-in for Bukkit's ServicesManager: one provider per service class.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new HashMap<>();

	/**
	 * Replaces any earlier provider; Bukkit keeps all by priority.
	 */
	public <T> void register(Class<T> service, T provider) {
		providers.put(service, provider);
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object p = providers.get(service);
		return p == null ? null : new RegisteredServiceProvider<T>((T) p);
	}
}
