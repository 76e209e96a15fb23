// Stand-in for the game class of that name, reached by HopBook through reflection.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
	private final Map<String, NBTBase> map = new HashMap<>();

	public void set(String key, NBTBase value) {
		map.put(key, value);
	}

	public NBTBase get(String key) {
		return map.get(key);
	}
}
