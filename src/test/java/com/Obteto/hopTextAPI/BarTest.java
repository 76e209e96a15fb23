/*
 * Checks the /hta echobar command and how a boss bar's progress follows its barhop mode. Bar
 * updates are recorded as lines starting with "bossbar ": the first shown line, then the text,
 * progress, colour and style for each frame, then "removed". The progress() helper reduces those
 * lines to the sequence of distinct progress values, so tests can compare modes with short lists.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p2.HManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 7: /hta echobar. */
class BarTest {

	@BeforeEach
	void clean() {
		reset();
	}

	/** The distinct progress values the player's bar went through. */
	static List<Double> progress(List<String> bar) {
		// Walks the bar lines in order and keeps only frame lines.
		List<Double> l = new ArrayList<>();
		for (String s : bar) {
			String[] w = s.split(" ");
			// Frame lines have more than three words. The progress is third from the end, which
			// still works when the quoted text contains spaces. "removed" has one word and is
			// skipped.
			if (w.length > 3) {
				// Rounds to three places, so 0.66666 becomes 0.667.
				double d = Math.round(Double.parseDouble(w[w.length - 3]) * 1000) / 1000.0;
				// The boxed last value is unboxed, so the comparison is numeric. Repeated frames
				// at the same progress collapse into one entry.
				if (l.isEmpty() || l.get(l.size() - 1) != d)
					l.add(d);
			}
		}
		return l;
	}

	@Test
	void echobarShowsFramesAndProgressThenRemovesTheBar() {
		// The first bar line is the shown bar with empty text at full progress. The entry's
		// subtext chat must arrive exactly once.
		run(steve, "/hta echobar notice Steve");
		assertEquals("shown \"\" 1.0 RED SEGMENTED_10", seen(steve, "bossbar ").get(0));
		assertEquals(1, seen(steve, "chat ").size(), "the subtext chat arrives once");
		ticks(100);
		List<String> bar = seen(steve, "bossbar ");
		assertTrue(bar.contains("\"告    \" 1.0 RED SEGMENTED_10"));
		assertTrue(bar.contains("\"§c服务器公告\" 0.0 RED SEGMENTED_10"));
		assertEquals("removed", bar.get(bar.size() - 1));
		// Over the frames, progress steps down by thirds to 0, and the bar is removed last.
		assertEquals(Arrays.asList(1.0, 0.667, 0.333, 0.0), progress(bar));
		assertTrue(alex.seen.isEmpty());
	}

	@Test
	void progressFollowsTheBarhopMode() throws Exception {
		// "default" supplies text, ticktime 5 and staytime 40 to st, tt and ttob. "short" has its
		// own text, ticktime 1 and endbyhop.
		HManager m = load("HopBars:\n  default:\n    text: x\n    ticktime: 5\n    staytime: 40\n"
				+ "  short:\n    text: ab\n    ticktime: 1\n    endbyhop: true\n    hop: |\n      bounce()\n"
				+ "  st:\n    barhop: BYST_OB\n  tt:\n    barhop: BYTT\n  ttob:\n    barhop: BYTT_OB\n");
		m.sendBar("st", steve);
		m.sendBar("tt", alex);
		ticks(100);
		// BYST_OB drops to 0 and then climbs through 0.5 back to 1. BYTT falls in eighths from 1.0
		// to 0.125.
		assertEquals(Arrays.asList(1.0, 0.0, 0.5, 1.0), progress(seen(steve, "bossbar ")));
		assertEquals(Arrays.asList(1.0, 0.875, 0.75, 0.625, 0.5, 0.375, 0.25, 0.125), progress(seen(alex, "bossbar ")));
		steve.seen.clear();
		m.sendBar("ttob", steve);
		ticks(100);
		// BYTT_OB drops to 0 and then climbs in eighths to 0.875.
		assertEquals(Arrays.asList(1.0, 0.0, 0.125, 0.25, 0.375, 0.5, 0.625, 0.75, 0.875), progress(seen(steve, "bossbar ")));
		steve.seen.clear();
		m.sendBar("short", steve);
		ticks(20);
		// With endbyhop, the bar is removed right after the last bounce frame "ab", without a stay
		// period, and its progress stays 0 after being shown.
		assertEquals(Arrays.asList("shown \"\" 1.0 BLUE SOLID", "\"\" 0.0 BLUE SOLID", "\"a\" 0.0 BLUE SOLID", "\"ab\" 0.0 BLUE SOLID", "removed"),
				seen(steve, "bossbar "));
	}
}
