// Stand-in for BarAPI (used only on servers without boss bars): keeps each player's bar message
// and health.
package me.confuser.barapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class BarAPI {
	static final Map<String, String> messages = new HashMap<>();
	static final Map<String, Float> health = new HashMap<>();

	public static void setMessage(Player p, String message) {
		messages.put(p.getName(), message);
	}

	public static void setHealth(Player p, float percent) {
		health.put(p.getName(), percent);
	}

	public static void removeBar(Player p) {
		messages.remove(p.getName());
		health.remove(p.getName());
	}
}
