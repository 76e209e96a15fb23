/*
 * Checks /htas, which sends typed text as a chat, title, boss bar or book, with underscores turned
 * into spaces. Extra arguments pick the target players, a built-in effect and the title type. A
 * plain htitle sends TIMES 5 100 5 before the text.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p1.HM;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: /htas sends a typed text as chat, title, boss bar or book. */
class QuickSendTest {

	@BeforeEach
	void clean() {
		reset();
	}

	@Test
	void htasSendsTheTextEachWay() {
		console("/htas hchat Hello_world Steve");
		assertEquals(Arrays.asList("[[{\"text\":\"§rHello world\"}]]"), seen(steve, "chat "));
		console("/htas htitle Hello_world Steve");
		assertEquals(Arrays.asList("TIMES 5 100 5", "TITLE {\"text\":\"Hello world\"}"), seen(steve, "title "));
		console("/htas htitle Hello_world Alex countdown actionbar");
		ticks(100);
		assertTrue(titles(alex, "ACTIONBAR").contains("§e3§c秒"));
		console("/htas hbar Hello_world * scroll");
		ticks(200);
		for (String bar : Arrays.asList(seen(steve, "bossbar ").toString(), seen(alex, "bossbar ").toString()))
			assertTrue(bar.contains("\"   Hello\"") && bar.endsWith("\"Hello world\" 0.0 BLUE SOLID, removed]"), bar);
		console("/htas hbook Hello_world Steve");
		assertTrue(seen(steve, "opens ").get(0).endsWith("pages=[[[{\"text\":\"§rHello world\"}]]]"));
		// A player typing /htas alone gets the help3 chat as JSON.
		run(steve, "/htas");
		assertEquals(HM.hta.getHopChat("help3").toJsonString(), seen(steve, "chat ").get(1));
	}
}
