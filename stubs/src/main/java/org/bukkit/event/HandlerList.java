// Stand-in for Bukkit's HandlerList: the stand-in server has no event listeners to clear.
package org.bukkit.event;

import org.bukkit.plugin.Plugin;

public class HandlerList {
	public static void unregisterAll(Plugin plugin) {
	}
}
