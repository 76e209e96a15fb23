// Stand-in for ProtocolLib's PacketType: the two packets the plug-in sends.
package com.comphenix.protocol;

public class PacketType {
	private final String name;

	private PacketType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static class Play {
		public static class Server {
			public static final PacketType TITLE = new PacketType("TITLE");
			public static final PacketType CHAT = new PacketType("CHAT");
		}
	}
}
