// Stand-in for the game class of that name, reached by HopBook through reflection.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutCustomPayload implements Packet {
	public final String channel;

	public PacketPlayOutCustomPayload(String channel, PacketDataSerializer data) {
		this.channel = channel;
	}
}
