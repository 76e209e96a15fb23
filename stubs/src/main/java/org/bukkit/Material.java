// Stand-in for Bukkit's item types: the few that the plug-in and its tests use.
package org.bukkit;

public enum Material {
	AIR, STONE, WRITTEN_BOOK
}
