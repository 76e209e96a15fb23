/*
 * Checks the API that other plug-ins call. It covers loading and saving entries through HManager,
 * building frames with the HDancer effects, testing players with HCondition, and sending through
 * HSender and the entry classes. Each test first runs reset(), which lets the shared server tick
 * until running titles and bars end, then clears what both players saw and hold. Most tests build
 * a private HManager from inline YAML with load(). The sending tests use the shared HM.hta, which
 * holds the plug-in's default entries. Results are read back from the players' recorded lines with
 * seen() and titles().
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p1.HM;
import com.Obteto.hopTextAPI.p1.HSender;
import com.Obteto.hopTextAPI.p2.HCondition;
import com.Obteto.hopTextAPI.p2.HDancer;
import com.Obteto.hopTextAPI.p2.HManager;
import com.Obteto.hopTextAPI.p2.HopBar;
import com.Obteto.hopTextAPI.p2.HopBook;
import com.Obteto.hopTextAPI.p2.HopChat;
import com.Obteto.hopTextAPI.p2.HopTitle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13 to 16: the API that other plug-ins call. */
class ApiTest {

	@BeforeEach
	void clean() {
		reset();
	}

	@Test
	void entriesAfterDefaultInheritFromIt() throws Exception {
		// A "default" entry only affects entries listed after it. "after" inherits the prefix and
		// papi, giving "P " + "a" = "P a", while "before" keeps its own values. "default" itself
		// is not stored as a chat. Title "t" inherits ticktime 2 and the bounce() hop, so "xy"
		// yields the growing frames "", "x", "xy".
		HManager m = load("HopChats:\n  before:\n    text: b\n  default:\n    prefix: 'P '\n    papi: true\n  after:\n    text: a\n"
				+ "HopTitles:\n  default:\n    ticktime: 2\n    hop: |\n      bounce()\n  t:\n    text: xy\n");
		assertEquals("b", m.getHopChat("before").getText());
		assertFalse(m.getHopChat("before").isPapi());
		assertEquals("P a", m.getHopChat("after").getText());
		assertTrue(m.getHopChat("after").isPapi());
		assertNull(m.getHopChat("default"));
		HopTitle t = m.getHopTitle("t");
		assertEquals(2, t.getTickTime());
		assertEquals(Arrays.asList("", "x", "xy"), t.getFrameList());
	}

	@Test
	void savedEntriesLoadBackEqual() throws Exception {
		// Sets one entry of each kind with most of its keys. c1 points at c2 through a subtext and
		// an inline tag, and book k1 uses c2 as its page prefix.
		HManager m = load("HopChats:\n  c1:\n    text: '&aone </=two;sug:/x;h/>'\n    prefix: '<'\n    suffix: '>'\n    subtext: hchat:c2\n"
				+ "    clickEvent:\n      action: run_command\n      value: /y\n    hoverEvent:\n      action: show_text\n      value: z\n  c2:\n    text: two\n"
				+ "HopTitles:\n  t1:\n    type: subtitle\n    text: tt\n    pri: 30\n    module: later\n    cycle: 2\n    fadein: 1\n    hop: |\n      flow_left(,2)\n      stay(,1,t)\n"
				+ "HopBars:\n  b1:\n    type: RED,SEGMENTED_6\n    barhop: BYTT\n    module: later\n    text: bb\n    hop: |\n      bounce()\n"
				+ "HopBooks:\n  k1:\n    title: T\n    author: A\n    issep: true\n    prehchat: c2\n    pages: |\n      c1\n      c2\n    extra: eee\n  k2:\n    pages: c2\n");
		// The target file is created with all four empty sections before saving. The last step
		// shows that save returns false when the file lacks the entry's section.
		Files.write(new File(data, "save.yml").toPath(), "HopChats: {}\nHopTitles: {}\nHopBars: {}\nHopBooks: {}\n".getBytes(StandardCharsets.UTF_8));
		for (Object o : Arrays.asList(m.getHopChat("c2"), m.getHopChat("c1"), m.getHopTitle("t1"), m.getHopBar("b1"), m.getHopBook("k1"), m.getHopBook("k2")))
			assertTrue(m.save(o, "save.yml"));
		// A fresh manager reads the saved file, so each comparison below pits a saved-and-reloaded
		// entry against the entry it was saved from.
		HManager n = new HManager();
		n.load(new File(data, "save.yml"));

		HopChat c = m.getHopChat("c1"), c2 = n.getHopChat("c1");
		assertEquals(c.toJsonString(), c2.toJsonString());
		assertEquals(c.getText(), c2.getText());
		assertEquals("hchat:c2", c2.getSubTextid());
		HopTitle t = m.getHopTitle("t1"), t2 = n.getHopTitle("t1");
		// Titles are compared field by field. The module is compared with the literal "later"
		// because that is the value the YAML set.
		assertEquals(Arrays.asList(t.getType(), t.getPriority(), "later", t.getCycle(), t.getFadein(), t.getFrameList()),
				Arrays.asList(t2.getType(), t2.getPriority(), t2.getModule(), t2.getCycle(), t2.getFadein(), t2.getFrameList()));
		HopBar b = n.getHopBar("b1");
		assertEquals(Arrays.asList("RED", "SEGMENTED_6", "BYTT", "later", m.getHopBar("b1").getFrameList()),
				Arrays.asList(b.getBar().getColor().name(), b.getBar().getStyle().name(), b.getBarHop(), b.getModule(), b.getFrameList()));
		for (String id : Arrays.asList("k1", "k2")) {
			HopBook k = m.getHopBook(id), k2 = n.getHopBook(id);
			// Books are compared by their item meta text and page count, not by object equality.
			assertEquals(k.getItemBook().getItemMeta().toString(), k2.getItemBook().getItemMeta().toString());
			assertEquals(k.getPages().size(), k2.getPages().size());
		}
		assertEquals("c2", n.getHopBook("k1").getPrehtx().getId());

		// The file now holds only a HopTitles section, so saving a chat into it must fail.
		Files.write(new File(data, "save.yml").toPath(), "HopTitles: {}\n".getBytes(StandardCharsets.UTF_8));
		assertFalse(m.save(c, "save.yml"));
	}

	/**
	 * Collects the frames one effect type writes into a fresh list. The 10 is passed through as
	 * Dance's int argument, and args are the effect's own string arguments.
	 */
	static List<String> dance(String type, String text, String... args) throws Exception {
		List<String> l = new ArrayList<>();
		HDancer.Dance(l, type, 10, text, args);
		return l;
	}

	@Test
	void everyBuiltInEffectGivesFramesAndTheReversedOnesReverseTheirSource() throws Exception {
		// Each listed type must write at least one frame for a coloured text. The type name is the
		// failure message, so a failing assertion names the effect.
		for (String t : Arrays.asList("FLOW_LEFT", "FLOW_RIGHT", "STAY", "TIMER", "TIMER_OB", "FLASH", "RAINBOW_FLASH", "RAINBOW_STAR",
				"BOUNCE", "BOUNCE_OB", "TRAIN_LEFT", "TRAIN_RIGHT", "TRAIN_LEFT_OB", "TRAIN_RIGHT_OB", "PASS_RIGHT", "PASS_LEFT",
				"CHAIN_LEFT", "CHAIN_RIGHT", "CHAIN_LEFT_OB", "CHAIN_RIGHT_OB", "SAND", "SAND_OB", "DROP", "DROP_OB"))
			assertFalse(dance(t, "§ahey").isEmpty(), t);
		// Each pair uses the same arguments, and the second type's frames must equal the first
		// type's frames in reverse order.
		String[][] pairs = { { "FLOW_LEFT", "FLOW_RIGHT" }, { "TIMER", "TIMER_OB" }, { "BOUNCE", "BOUNCE_OB" }, { "TRAIN_LEFT", "TRAIN_LEFT_OB" },
				{ "TRAIN_RIGHT", "TRAIN_RIGHT_OB" }, { "PASS_RIGHT", "PASS_LEFT" }, { "CHAIN_LEFT", "CHAIN_LEFT_OB" },
				{ "CHAIN_RIGHT", "CHAIN_RIGHT_OB" }, { "DROP", "DROP_OB" } };
		for (String[] p : pairs) {
			List<String> l = dance(p[0], "§ahey", "", "2");
			Collections.reverse(l);
			assertEquals(l, dance(p[1], "§ahey", "", "2"), p[1]);
		}
		// Worked cases. BOUNCE grows "ab" one character per frame from "". PASS_RIGHT with "3"
		// slides "ab" through a 3-wide window: "   ", "  a", " ab", "ab ", "b  ". FLASH with "2"
		// alternates a yellow and a plain frame twice. An unknown type adds no frames and throws
		// nothing.
		assertEquals(Arrays.asList("", "a", "ab"), dance("BOUNCE", "ab"));
		assertEquals(Arrays.asList("   ", "  a", " ab", "ab ", "b  "), dance("PASS_RIGHT", "ab", "", "3"));
		assertEquals(Arrays.asList(" ", " a", "a ", "a ", "ab", " "), dance("DROP", "ab"));
		assertEquals(Arrays.asList(" ", "2", "2", "1", "1", " "), dance("TIMER", "", "", "2"));
		assertEquals(Arrays.asList("§ea", "a", "§ea", "a"), dance("FLASH", "a", "", "", "2"));
		assertEquals(4, dance("SAND_OB", "abcd", "", "", "1").size());
		assertTrue(dance("NOSUCH", "ab").isEmpty());
	}

	@Test
	void aCallersDancerIsUsedByHopRows() throws Exception {
		// Constructing a dancer under a name is enough for hop rows to find it. The text between
		// the parentheses of wave(!) arrives as str[0]. The unknown nosuch() row adds nothing, so
		// the title holds only the one "~x!~" frame.
		new HDancer("WAVE") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				sl.add("~" + text + str[0] + "~");
			}
		};
		HManager m = load("HopTitles:\n  w:\n    text: x\n    hop: |\n      wave(!)\n      nosuch()\n");
		assertEquals(Arrays.asList("~x!~"), m.getHopTitle("w").getFrameList());
	}

	/**
	 * Check returns "yes" when the player passes and the condition type when the player fails. It
	 * returns "no" for an unknown type and "wrong" for missing or non-numeric arguments, as the
	 * next test shows.
	 */
	static String check(Player p, String type, String... args) {
		return new HCondition(type, args).Check(p);
	}

	@Test
	void conditionsSayYesOrTheirType() {
		// Only steve gets the permission, level 5 and a balance of 100, so alex fails every
		// player-specific check.
		steve.permissions.add("my.vip");
		steve.level = 5;
		server.balances.put("Steve", 100.0);
		assertEquals(Arrays.asList("yes", "perm"), Arrays.asList(check(steve, "perm", "my.vip"), check(alex, "perm", "my.vip")));
		// Numeric checks pass only when the given number is above the player's value: level 5
		// passes against "10" but fails against "5". Text placeholders must match exactly. The
		// level check below behaves the same way: "4" passes and "5" fails.
		assertEquals(Arrays.asList("yes", "papi", "yes", "papi"), Arrays.asList(check(steve, "papi", "%player_level%", "10"),
				check(steve, "papi", "%player_level%", "5"), check(steve, "papi", "%player_name%", "Steve"), check(alex, "papi", "%player_name%", "Steve")));
		assertEquals(Arrays.asList("yes", "world", "yes", "world"), Arrays.asList(check(steve, "world", "world"), check(steve, "world", "nether"),
				check(steve, "world", "world", "3", "64", "0", "3"), check(steve, "world", "world", "3", "64", "0", "2")));
		assertEquals(Arrays.asList("yes", "name"), Arrays.asList(check(steve, "name", "Steve"), check(alex, "name", "Steve")));
		assertEquals(Arrays.asList("yes", "group"), Arrays.asList(check(steve, "group", "default"), check(steve, "group", "admin")));
		assertEquals(Arrays.asList("yes", "money"), Arrays.asList(check(steve, "money", "50"), check(alex, "money", "50")));
		assertEquals(Arrays.asList("yes", "level"), Arrays.asList(check(steve, "level", "4"), check(steve, "level", "5")));
		assertEquals(Arrays.asList("no", "wrong", "wrong"), Arrays.asList(check(steve, "nosuch"), check(steve, "money", "lots"), check(steve, "perm")));
		// Filt keeps the players that pass the condition and obFilt keeps the ones that fail, each
		// in input order.
		HCondition named = new HCondition("name", new String[] { "Steve" });
		assertEquals(Arrays.asList(steve), named.Filt(Arrays.asList(steve, alex)));
		assertEquals(Arrays.asList(alex), named.obFilt(Arrays.asList(steve, alex)));
	}

	@Test
	void sendingFromCodeReachesTheNamedPlayers() {
		// Each call is recorded as one line: "title ", the action, then the JSON text, or "chat "
		// and the raw tellraw JSON.
		HSender.sendTitle(steve, "hi", "SUBTITLE");
		HSender.sendTellraw(alex, "[\"x\"]");
		assertEquals(Arrays.asList("title SUBTITLE {\"text\":\"hi\"}"), steve.seen);
		assertEquals(Arrays.asList("chat [\"x\"]"), alex.seen);
		// A null player sends to every online player. The TIMES action carries its three int
		// timings instead of a text.
		HSender.sendTitle(null, null, "TIMES", 1, 2, 3);
		HSender.sendTellraw(null, "[\"all\"]");
		for (List<String> l : Arrays.asList(steve.seen, alex.seen))
			assertEquals(Arrays.asList("title TIMES 1 2 3", "chat [\"all\"]"), l.subList(l.size() - 2, l.size()));
		reset();

		// Entries built in code are sent without a manager file. create() runs before the send,
		// and the sent text gains a leading "§r".
		HopChat c = new HopChat(HM.hta);
		c.setText("code");
		c.create();
		c.send(steve);
		HopTitle t = new HopTitle(HM.hta);
		t.setText("T");
		t.setType("actionbar");
		t.send(alex);
		// A book built from the chat gets the chat's JSON as its only page, and give() is recorded
		// as "gets" with the item.
		HopBook k = new HopBook(HM.hta);
		k.addHPage(c);
		k.give(steve);
		assertEquals(Arrays.asList("chat [[{\"text\":\"§rcode\"}]]", "gets " + k.getItemBook()), steve.seen);
		assertEquals(Arrays.asList("[[{\"text\":\"§rcode\"}]]"), ((BookMeta) k.getItemBook().getItemMeta()).getPages());
		assertEquals(Arrays.asList("title ACTIONBAR {\"text\":\"T\"}"), alex.seen);
		reset();

		// Titles and bars play over ticks, so 200 ticks pass before each online player's whole
		// record is checked for every expected part.
		c.sendToAll();
		HopBar b = new HopBar(HM.hta);
		b.setText("B");
		b.sendToAll();
		HopChat.sendtoallBy("all", false);
		HopTitle.sendtoallBy("all", "TITLE", null, false);
		HopBar.sendtoallBy("all", null, false);
		HopBook.sendtoallBy("all", false);
		ticks(200);
		for (Player p : Bukkit.getOnlinePlayers()) {
			// An empty prefix returns every line. The ternary maps the online Player back to the
			// matching CraftPlayer field.
			String s = seen(steve == p ? steve : alex, "").toString();
			for (String part : Arrays.asList("chat [[{\"text\":\"§rcode\"}]]", "bossbar \"B\"", "chat [[{\"text\":\"§rall\"}]]",
					"title TITLE {\"text\":\"all\"}", "bossbar \"all\"", "opens WRITTEN_BOOK x1 title=null author=null lore=null pages=[[[{\"text\":\"§rall\"}]]]"))
				assertTrue(s.contains(part), part);
		}
		// sendBy reaches only the named player, so steve's record must not gain the line.
		HopChat.sendBy(alex, "one", false);
		assertEquals("chat [[{\"text\":\"§rone\"}]]", alex.seen.get(alex.seen.size() - 1));
		assertFalse(steve.seen.contains("chat [[{\"text\":\"§rone\"}]]"));
		// With papi set, the placeholder is filled per recipient, so each player's opened book
		// ends with that player's own name.
		HopBook named = new HopBook(HM.hta);
		named.setText("%player_name%");
		named.setPapi(true);
		named.send(Arrays.asList(steve, alex), null);
		for (CraftPlayer p : Arrays.asList(steve, alex))
			assertTrue(p.seen.get(p.seen.size() - 1).endsWith("[[{\"text\":\"§r" + p.getName() + "\"}]]]"));
	}

	@Test
	void readmeExample() throws Exception {
		// The file goes under the plugin folder, and load() adds "greet" to the shared manager
		// alongside the default entries such as "plain" and "rule". Only steve holds the
		// permission, so only steve gets the title. Saving "rule" into the file appends it there.
		new File(HM.df, "my").mkdirs();
		Files.write(new File(HM.df, "my/texts.yml").toPath(), "HopChats:\n  greet:\n    text: hi\n".getBytes(StandardCharsets.UTF_8));
		steve.permissions.add("my.vip");

		HManager hta = HM.hta;
		hta.load(new File(HM.df, "my/texts.yml"));
		List<Player> vips = new HCondition("perm", new String[] { "my.vip" }).Filt(new ArrayList<Player>(Bukkit.getOnlinePlayers()));
		for (Player p : vips)
			hta.sendTitle("plain", p);
		hta.save(hta.getHopChat("rule"), "my/texts.yml");

		assertEquals(Arrays.asList("§a一行静止的标题"), titles(steve, "TITLE"));
		assertTrue(alex.seen.isEmpty());
		assertNotNull(hta.getHopChat("greet"));
		assertTrue(new String(Files.readAllBytes(new File(HM.df, "my/texts.yml").toPath()), StandardCharsets.UTF_8).contains("rule:"));
	}
}
