// Stand-in for ProtocolLib's PacketContainer: a packet type and its fields, by kind.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps no game packet, unlike ProtocolLib: each field kind is a three-slot store made on first
 * use.
 */
public class PacketContainer {
	private final PacketType type;
	private final Map<String, StructureModifier<?>> fields = new HashMap<>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<Integer> getIntegers() {
		return field("int", 0);
	}

	public StructureModifier<WrappedChatComponent> getChatComponents() {
		return field("chat", null);
	}

	public StructureModifier<EnumWrappers.TitleAction> getTitleActions() {
		return field("title", null);
	}

	public StructureModifier<EnumWrappers.ChatType> getChatTypes() {
		return field("chatType", EnumWrappers.ChatType.CHAT);
	}

	@SuppressWarnings("unchecked")
	private <T> StructureModifier<T> field(String kind, T def) {
		return (StructureModifier<T>) fields.computeIfAbsent(kind, k -> new StructureModifier<T>(def));
	}
}
