// Stand-in for the game class of that name, reached by HopBook through reflection.
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {
	public final String data;

	public NBTTagString(String data) {
		this.data = data;
	}
}
