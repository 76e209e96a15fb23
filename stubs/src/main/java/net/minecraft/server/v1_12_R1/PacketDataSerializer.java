// Stand-in for the game class of that name, reached by HopBook through reflection.
package net.minecraft.server.v1_12_R1;

import io.netty.buffer.ByteBuf;

public class PacketDataSerializer {
	private final ByteBuf buf;

	public PacketDataSerializer(ByteBuf buf) {
		this.buf = buf;
	}

	/** Writes an enum as its ordinal. */
	public PacketDataSerializer a(Enum<?> e) {
		buf.writeByte(e.ordinal());
		return this;
	}
}
