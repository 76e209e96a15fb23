// Stand-in for the game class of that name, reached by HopBook through reflection.
// The book-open payload makes the player open the book held in the main hand.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.PlayerInventory;

public class PlayerConnection {
	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutCustomPayload && ((PacketPlayOutCustomPayload) packet).channel.equals("MC|BOpen")) {
			PlayerInventory inv = player.getInventory();
			player.show("opens " + inv.getItem(inv.getHeldItemSlot()));
		}
	}
}
