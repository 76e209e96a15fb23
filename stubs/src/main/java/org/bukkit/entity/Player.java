// Stand-in for Bukkit's Player: the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	String getName();

	boolean isOnline();

	PlayerInventory getInventory();

	Location getLocation();

	int getLevel();

	boolean hasPermission(String name);
}
