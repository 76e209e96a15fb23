// Stand-in for CraftBukkit's CraftItemStack: copies a Bukkit item to a game item and back,
// carrying title, author, lore and pages in the item's tag.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Copies only lore and book title, author and pages, with lore at the top of the tag, unlike
 * CraftBukkit, which copies all meta and nests lore under display.
 */
public class CraftItemStack {

	/** An item that never had meta set gets no tag, as on the real server. */
	public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
		// A null item throws here; CraftBukkit returns the empty item.
		if (!item.hasItemMeta())
			return new net.minecraft.server.v1_12_R1.ItemStack(item.getType(), item.getAmount(), null);
		NBTTagCompound tag = new NBTTagCompound();
		ItemMeta meta = item.getItemMeta();
		if (meta != null)
			put(tag, "Lore", meta.getLore());
		if (meta instanceof BookMeta) {
			BookMeta book = (BookMeta) meta;
			put(tag, "title", book.getTitle());
			put(tag, "author", book.getAuthor());
			put(tag, "pages", book.getPages());
		}
		return new net.minecraft.server.v1_12_R1.ItemStack(item.getType(), item.getAmount(), tag);
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack nms) {
		ItemStack item = new ItemStack(nms.type, nms.count);
		ItemMeta meta = item.getItemMeta();
		NBTTagCompound tag = nms.getTag();
		if (meta == null || tag == null)
			return item;
		meta.setLore(strings(tag.get("Lore")));
		if (meta instanceof BookMeta) {
			BookMeta book = (BookMeta) meta;
			book.setTitle(string(tag.get("title")));
			book.setAuthor(string(tag.get("author")));
			List<String> pages = strings(tag.get("pages"));
			if (pages != null)
				book.addPage(pages.toArray(new String[0]));
		}
		item.setItemMeta(meta);
		return item;
	}

	private static void put(NBTTagCompound tag, String key, Object value) {
		if (value instanceof String)
			tag.set(key, new NBTTagString((String) value));
		else if (value != null) {
			NBTTagList list = new NBTTagList();
			for (Object s : (List<?>) value)
				list.add(new NBTTagString((String) s));
			tag.set(key, list);
		}
	}

	private static String string(NBTBase b) {
		return b instanceof NBTTagString ? ((NBTTagString) b).data : null;
	}

	private static List<String> strings(NBTBase b) {
		if (!(b instanceof NBTTagList))
			return null;
		List<String> l = new ArrayList<>();
		for (NBTBase s : ((NBTTagList) b).list)
			l.add(string(s));
		return l;
	}
}
