// Stand-in for a Bukkit boss bar: it keeps its state and shows every change to the players it is
// shown to, one line each. Progress outside 0..1 is refused, as on the real server.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * A class here, where Bukkit's BossBar is an interface.
 */
public class BossBar {
	private String title;
	private BarColor color;
	private BarStyle style;
	private double progress = 1.0;
	private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
	private final List<Player> players = new ArrayList<>();
	private String shown;

	public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		this.title = title;
		this.color = color;
		this.style = style;
		for (BarFlag f : flags)
			addFlag(f);
	}

	public BarColor getColor() {
		return color;
	}

	public BarStyle getStyle() {
		return style;
	}

	public void setColor(BarColor color) {
		this.color = color;
		changed();
	}

	public void setStyle(BarStyle style) {
		this.style = style;
		changed();
	}

	public void addFlag(BarFlag flag) {
		flags.add(flag);
	}

	public void setTitle(String title) {
		this.title = title;
		changed();
	}

	public void setProgress(double progress) {
		if (!(progress >= 0.0 && progress <= 1.0))
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		this.progress = progress;
		changed();
	}

	/**
	 * Duplicates are kept, so a player added twice sees each later change twice; the server keeps
	 * a bar's players in a set.
	 */
	public void addPlayer(Player p) {
		players.add(p);
		shown = toString();
		((CraftPlayer) p).show("bossbar shown " + shown);
	}

	public List<Player> getPlayers() {
		return new ArrayList<>(players);
	}

	public void removeAll() {
		for (Player p : players)
			((CraftPlayer) p).show("bossbar removed");
		players.clear();
	}

	private void changed() {
		if (toString().equals(shown))
			return;
		shown = toString();
		for (Player p : players)
			((CraftPlayer) p).show("bossbar " + shown);
	}

	@Override
	public String toString() {
		return "\"" + title + "\" " + progress + " " + color + " " + style;
	}
}
