// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

/**
 * Declares only two of ProtocolLib's manager methods.
 */
public interface ProtocolManager {
	void sendServerPacket(Player receiver, PacketContainer packet, boolean filters) throws InvocationTargetException;

	void broadcastServerPacket(PacketContainer packet);
}
