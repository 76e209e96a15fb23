// Stand-in for the Bukkit Server interface: the members the plug-in and the Bukkit statics call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	/** The online player with this name, case ignored, or null. */
	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();
}
