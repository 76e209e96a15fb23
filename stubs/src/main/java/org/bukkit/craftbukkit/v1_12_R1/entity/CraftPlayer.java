// Stand-in for CraftBukkit's player. Whatever the player would see becomes one line, kept in
// seen and printed as "[Name] line": chat and title packets, messages, boss bar changes, items
// given and books opened.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers.TitleAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stays at one fixed location in a world named world, where a real player moves.
 */
public class CraftPlayer implements Player {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Location location = new Location(new World("world"), 0, 64, 0);
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
	public boolean online = true;
	public int level;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> seen = new ArrayList<>();

	public CraftPlayer(String name) {
		this.name = name;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public void show(String line) {
		seen.add(line);
		System.out.println("[" + name + "] " + line);
	}

	public void receive(PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Server.CHAT) {
			show("chat " + packet.getChatComponents().read(0).getJson());
			return;
		}
		TitleAction action = packet.getTitleActions().read(0);
		StructureModifier<Integer> i = packet.getIntegers();
		show("title " + action + " " + (action == TitleAction.TIMES ? i.read(0) + " " + i.read(1) + " " + i.read(2)
				: packet.getChatComponents().read(0).getJson()));
	}

	public void sendMessage(String message) {
		show("message " + message);
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Only the permissions set counts; Bukkit also applies operator status and permission
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
}
