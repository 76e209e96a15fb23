// Stand-in for PlaceholderAPI: replaces %player_name% and %player_level% of the given player.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Replaces only %player_name% and %player_level%, while PlaceholderAPI resolves every registered
 * expansion.
 */
public class PlaceholderAPI {
	public static String setPlaceholders(Player p, String text) {
		return text.replace("%player_name%", p.getName()).replace("%player_level%", String.valueOf(p.getLevel()));
	}

	public static List<String> setPlaceholders(Player p, List<String> texts) {
		List<String> out = new ArrayList<>();
		for (String t : texts)
			out.add(setPlaceholders(p, t));
		return out;
	}
}
