// Stand-in for ProtocolLib's entry point: packets go to the stand-in players.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * sendServerPacket ignores filters, which in ProtocolLib decides whether packet listeners see the
 * packet.
 */
public class ProtocolLibrary {
	private static final ProtocolManager MANAGER = new ProtocolManager() {
		public void sendServerPacket(Player receiver, PacketContainer packet, boolean filters) {
			((CraftPlayer) receiver).receive(packet);
		}

		public void broadcastServerPacket(PacketContainer packet) {
			for (Player p : Bukkit.getOnlinePlayers())
				((CraftPlayer) p).receive(packet);
		}
	};

	public static ProtocolManager getProtocolManager() {
		return MANAGER;
	}
}
