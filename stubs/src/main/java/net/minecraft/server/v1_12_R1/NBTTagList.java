// Stand-in for the game class of that name, reached by HopBook through reflection.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	public final List<NBTBase> list = new ArrayList<>();

	public void add(NBTBase b) {
		list.add(b);
	}
}
