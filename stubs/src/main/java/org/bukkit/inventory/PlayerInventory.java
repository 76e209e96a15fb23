// Stand-in for a player's inventory: 36 slots and the held slot. Items are stored as copies, and
// an item given is shown to the player.
package org.bukkit.inventory;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[36];
	private final CraftPlayer owner;
	private final int held = 0;

	public PlayerInventory(CraftPlayer owner) {
		this.owner = owner;
	}

	public int getHeldItemSlot() {
		return held;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : item.clone();
	}

	public void addItem(ItemStack... add) {
		for (ItemStack item : add)
			for (int i = 0; i < items.length; i++)
				if (items[i] == null) {
					items[i] = item.clone();
					owner.show("gets " + item);
					break;
				}
	}
}
