/*
 * Checks giving books, opening a chat as a one-page book, and paging through a separated book with
 * /htab. Helpers read the held book's meta and the last "opens " line, and they build the expected
 * page JSON from the shared manager's chats. The last test checks how long free text is split into
 * pages, with and without prefix and suffix chats.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p1.HM;
import com.Obteto.hopTextAPI.p2.HManager;
import com.Obteto.hopTextAPI.p2.HopBook;
import com.Obteto.hopTextAPI.p2.HopChat;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 10: give a book, open a chat as a book, page through a book. */
class BookTest {

	@BeforeEach
	void clean() {
		reset();
	}

	static BookMeta held(CraftPlayer p) {
		// Casts the held item's meta to BookMeta, so the selected slot must hold a book.
		return (BookMeta) p.getInventory().getItem(p.getInventory().getHeldItemSlot()).getItemMeta();
	}

	static String json(String chat) {
		return HM.hta.getHopChat(chat).getJson().toString();
	}

	/** The chat's JSON array without its outer brackets. */
	static String inner(String chat) {
		String j = json(chat);
		// Drops the first and last characters so several chats can be joined into one page array.
		return j.substring(1, j.length() - 1);
	}

	/** The page the player last opened. */
	static String opened(CraftPlayer p) {
		List<String> o = seen(p, "opens ");
		// Throws IndexOutOfBoundsException when the player has opened nothing.
		return o.get(o.size() - 1);
	}

	@Test
	void givebookPutsTheBookIntoTheInventory() {
		run(steve, "/hta givebook guide Steve");
		BookMeta b = held(steve);
		assertEquals("§6服务器指南", b.getTitle());
		assertEquals("§bhopTextAPI", b.getAuthor());
		assertEquals(Arrays.asList("§7一本普通的书"), b.getLore());
		assertEquals(4, b.getPages().size());
		// The guide's first page is one JSON array built from the prefix chat, page1 and the
		// suffix chat.
		assertEquals("[" + inner("bookpre") + "," + inner("page1") + "," + inner("booksuf") + "]", b.getPages().get(0));
		assertTrue(alex.seen.isEmpty());
		// With "*" every online player gets a copy. Steve's slot 0 already holds the guide, so his
		// copy lands in slot 1.
		console("/hta givebook sepbook *");
		b = (BookMeta) alex.getInventory().getItem(0).getItemMeta();
		assertEquals(1, b.getPages().size());
		// The separated book keeps a single page, and its first lore line records the current
		// page, total pages and bookmark.
		assertEquals("§一§6[§9'1§页§b/§9'3§总§6] §6(§b'1§签§6)§I§s§e§p§b§o§o§k§D", b.getLore().get(0));
		assertNotNull(steve.getInventory().getItem(1));
		run(steve, "/hta givebook nope Steve");
		assertEquals(Arrays.asList("§a找不到对应的书"), seen(steve, "message "));
	}

	@Test
	void tobookpageOpensTheChatAndGivesBackTheHeldItem() {
		// The stack of 3 stone must be back in slot 0, unchanged, after the chat opens as a book.
		steve.getInventory().setItem(0, new ItemStack(Material.STONE, 3));
		console("/hta tobookpage rule Steve");
		assertTrue(opened(steve).startsWith("WRITTEN_BOOK x1 "));
		assertTrue(opened(steve).endsWith("pages=[" + json("rule") + "]"));
		assertEquals(Material.STONE, steve.getInventory().getItem(0).getType());
		assertEquals(3, steve.getInventory().getItem(0).getAmount());
	}

	@Test
	void htabPagesThroughTheHeldBook() {
		run(alex, "/hta givebook sepbook");
		run(alex, "/htab nextpage");
		assertTrue(held(alex).getLore().get(0).contains("'2§页"));
		assertTrue(opened(alex).endsWith("pages=[" + json("page2") + "]"));
		run(alex, "/htab lastpage");
		assertTrue(opened(alex).endsWith("pages=[" + json("page1") + "]"));
		run(alex, "/htab topage 3");
		assertTrue(opened(alex).endsWith("pages=[" + json("page3") + "]"));
		// Out-of-range pages wrap around: 99 goes to page 1 and 0 goes to the last page, 3.
		run(alex, "/htab topage 99");
		assertTrue(held(alex).getLore().get(0).contains("'1§页"));
		run(alex, "/htab topage 0");
		assertTrue(held(alex).getLore().get(0).contains("'3§页"));
		run(alex, "/htab setmark 2");
		assertTrue(held(alex).getLore().get(0).contains("'2§签"));
		run(alex, "/htab topage 1");
		run(alex, "/htab tomark");
		assertTrue(opened(alex).endsWith("pages=[" + json("page2") + "]"));
		assertEquals(8, seen(alex, "opens ").size());
		// A non-numeric page gives help2. With sepbook removed from the map, the held book is no
		// longer recognised and needbookon is sent. The entry is put back so later tests still
		// have it.
		run(alex, "/htab topage x");
		HopBook sep = HM.hta.hbookMap.remove("sepbook");
		run(alex, "/htab nextpage");
		HM.hta.hbookMap.put("sepbook", sep);
		assertEquals(Arrays.asList(HM.lang.getString("help2"), HM.lang.getString("needbookon")), seen(alex, "message "));

		// Steve holds no book at first and then holds the guide, and both cases get needbookon.
		// The console gets help2 and usebyplayer.
		run(steve, "/htab nextpage");
		run(steve, "/hta givebook guide");
		run(steve, "/htab nextpage");
		assertEquals(Arrays.asList(HM.lang.getString("needbookon"), HM.lang.getString("needbookon")), seen(steve, "message "));
		assertEquals(Arrays.asList(HM.lang.getString("help2"), HM.lang.getString("usebyplayer")), console("/htab nextpage"));
	}

	@Test
	void extraIsCutIntoPagesThatLeaveRoomForPrefixAndSuffix() {
		HManager m = new HManager();
		HopChat pre = new HopChat(m);
		pre.setText("p");
		pre.create();
		// A string of 300 'x' characters.
		String extra = new String(new char[300]).replace('\0', 'x');
		HopBook plain = new HopBook(m), framed = new HopBook(m);
		plain.setExtra(extra);
		framed.setPrehtx(pre);
		framed.setSufhtx(pre);
		framed.setExtra(extra);
		// Plain text splits 160 + 140. With a one-character prefix and suffix, pages shrink to
		// 136, giving 136 + 136 + 28 = 300.
		assertEquals(Arrays.asList(160, 140), lengths(plain));
		assertEquals(Arrays.asList(136, 136, 28), lengths(framed));
	}

	static List<Integer> lengths(HopBook b) {
		Integer[] l = new Integer[b.getPages().size()];
		for (int i = 0; i < l.length; i++)
			l[i] = b.getPages().get(i).getText().length();
		return Arrays.asList(l);
	}
}
