/*
 * Checks /hta echotitle and how titles play frame by frame, repeat in cycles, share players and
 * yield to a higher priority. Titles are read with titles(), which parses the JSON text of each
 * "title" line with a given action.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p2.HManager;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 6: /hta echotitle. */
class TitleTest {
	/**
	 * Two rounds of bounce() over "ab", one tick per frame, each round followed by a 20-tick stay.
	 */
	static final String TWO_ROUNDS = "HopTitles:\n  t2:\n    text: ab\n    ticktime: 1\n    staytime: 20\n    cycle: 2\n    hop: |\n      bounce()\n";

	@BeforeEach
	void clean() {
		reset();
	}

	@Test
	void echotitlePlaysTheFramesTickByTick() {
		run(steve, "/hta echotitle welcome Steve");
		// The timing line comes first, and the subtitle is sent as " " and then its text before
		// any title frame.
		assertEquals("title TIMES 0 14 5", steve.seen.get(0));
		assertEquals(Arrays.asList(" ", "§7祝你玩得开心"), titles(steve, "SUBTITLE"));
		ticks(1);
		assertEquals(Arrays.asList("§e"), titles(steve, "TITLE"));
		// A frame arrives after 1 tick, the next only after 4 more, so these frames are 4 ticks
		// apart.
		ticks(3);
		assertEquals(1, titles(steve, "TITLE").size());
		ticks(1);
		assertEquals(Arrays.asList("§e", "§e欢"), titles(steve, "TITLE"));
		ticks(100);
		List<String> t = titles(steve, "TITLE");
		// 15 frames in all, and the eighth (index 7) is the full text.
		assertEquals(15, t.size());
		assertEquals("§e欢迎来到服务器", t.get(7));
		assertTrue(alex.seen.isEmpty());
	}

	@Test
	void everyPlayerSeesEachFrameOncePerRound() throws Exception {
		// A null player sends the title to all online players. Each sees "", "a", "ab" in each
		// round, and the first 7 frames show two rounds followed by the held full text.
		load(TWO_ROUNDS).sendTitle("t2", null);
		ticks(30);
		for (List<String> t : Arrays.asList(titles(steve, "TITLE"), titles(alex, "TITLE"))) {
			assertEquals(Arrays.asList("", "a", "ab", "", "a", "ab", "ab"), t.subList(0, 7));
			assertEquals(20, t.size());
		}
	}

	@Test
	void plainSubtextActionbarAndModuleTitles() {
		run(steve, "/hta echotitle plain Steve");
		assertEquals(Arrays.asList("§a一行静止的标题"), titles(steve, "TITLE"));
		assertEquals(Arrays.asList("§7这是副标题"), titles(steve, "SUBTITLE"));
		run(alex, "/hta echotitle tip");
		// "tip" and "count" run together for alex because one is an action bar and the other a
		// title.
		run(alex, "/hta echotitle count");
		ticks(100);
		assertTrue(titles(alex, "ACTIONBAR").containsAll(Arrays.asList("这是一条动作栏提示", "§b这是一条动作栏提示")));
		assertTrue(titles(alex, "TITLE").containsAll(Arrays.asList("§e3§c秒", "§e2§c秒", "§e1§c秒")));
	}

	@Test
	void aHigherPriorityTitleTakesOverAndALowerOneWaits() throws Exception {
		// "default" gives both entries one tick per frame, a 10-tick stay and bounce(). "high" has
		// priority 20.
		HManager m = load("HopTitles:\n  default:\n    ticktime: 1\n    staytime: 10\n    hop: |\n      bounce()\n"
				+ "  low:\n    text: low\n  high:\n    text: high\n    pri: 20\n");
		m.sendTitle("low", steve);
		ticks(2);
		m.sendTitle("high", steve);
		ticks(3);
		m.sendTitle("low", steve);
		ticks(20);
		// "low" shows "" and "l", then "high" takes over. "low" sent during "high" adds no frame
		// in these 20 ticks, so only 12 frames appear.
		assertEquals(Arrays.asList("", "l", "", "h", "hi", "hig", "high", "high", "high", "high", "high", "high"), titles(steve, "TITLE"));
		m.sendTitle("low", steve);
		ticks(1);
		// Once "high" has ended, a new "low" starts again from "".
		assertEquals("", titles(steve, "TITLE").get(12));

		reset();
		m.sendTitle("low", null);
		ticks(2);
		m.sendTitle("high", steve);
		ticks(20);
		// "high" goes only to steve, so alex's "low", sent to all, plays through uninterrupted.
		assertEquals(Arrays.asList("", "l", "lo", "low", "low", "low", "low", "low", "low", "low"), titles(alex, "TITLE"));
	}
}
