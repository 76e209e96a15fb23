// Stand-in for Bukkit's HandlerList: the stand-in server has no event listeners to clear.
package org.bukkit.event;

public class HandlerList {
	public static void unregisterAll() {
	}
}
