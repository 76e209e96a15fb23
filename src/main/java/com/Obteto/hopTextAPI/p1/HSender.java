/*
 * Builds ProtocolLib packets for titles and JSON chat. Each packet goes to one player, or to
 * everyone through broadcastServerPacket when the player is null. Sending uses HM.pm, which is set
 * when the plugin is enabled.
 */
package com.Obteto.hopTextAPI.p1;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class HSender {

	// API方法类

	public static void sendTitle(Player p, String text, String type) {
		// The default times are 0 ticks fade-in, 40 ticks (2 seconds) on screen and 0 ticks
		// fade-out.
		sendTitle(p, text, type, 0, 40, 0);
	}

	public static void sendTitle(Player p, String text, String type, int fadein, int time, int fadeout) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.TITLE);
		try {
			if (p != null) {
				// TIMES writes only the fade-in, stay and fade-out integers, in that order. Any
				// other type must be a TitleAction constant name such as TITLE or SUBTITLE, since
				// valueOf is not caught here. A null text with any other type sends nothing.
				if (type.equals("TIMES")) {
					packet.getTitleActions().write(0, EnumWrappers.TitleAction.TIMES);
					packet.getIntegers().write(0, fadein);
					packet.getIntegers().write(1, time);
					packet.getIntegers().write(2, fadeout);
					// With true, the packet passes through ProtocolLib's packet listeners.
					HM.pm.sendServerPacket(p, packet, true);
				} else if (text != null) {
					packet.getChatComponents().write(0, WrappedChatComponent.fromText(text));
					packet.getTitleActions().write(0, EnumWrappers.TitleAction.valueOf(type));
					HM.pm.sendServerPacket(p, packet, true);
				}
			} else {
				if (type.equals("TIMES")) {
					packet.getTitleActions().write(0, EnumWrappers.TitleAction.TIMES);
					packet.getIntegers().write(0, fadein);
					packet.getIntegers().write(1, time);
					packet.getIntegers().write(2, fadeout);
					HM.pm.broadcastServerPacket(packet);
				} else if (text != null) {
					packet.getChatComponents().write(0, WrappedChatComponent.fromText(text));
					packet.getTitleActions().write(0, EnumWrappers.TitleAction.valueOf(type));
					HM.pm.broadcastServerPacket(packet);
				}
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public static void sendTellraw(Player p, String json) {
		sendTellraw(p, WrappedChatComponent.fromJson(json));
	}

	public static void sendTellraw(Player p, WrappedChatComponent component) {

		PacketContainer packet = new PacketContainer(PacketType.Play.Server.CHAT);
		packet.getChatComponents().write(0, component);

		try {
			// On a ProtocolLib without getChatTypes, the NoSuchMethodError is swallowed and the
			// packet is still sent.
			packet.getChatTypes().writeDefaults();
		} catch (NoSuchMethodError ignore) {
		}

		if (p != null) {
			try {
				HM.pm.sendServerPacket(p, packet, true);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			// A null player broadcasts the packet, with no checked exception to catch.
			HM.pm.broadcastServerPacket(packet);
		}
	}
}
