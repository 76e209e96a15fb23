// Stand-in for ProtocolLib's PacketType: the two packets the plug-in sends.
package com.comphenix.protocol;

public class PacketType {
	private PacketType() {
	}

	public static class Play {
		public static class Server {
			public static final PacketType TITLE = new PacketType();
			public static final PacketType CHAT = new PacketType();
		}
	}
}
