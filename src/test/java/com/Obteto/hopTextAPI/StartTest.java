/*
 * Checks the first start and the help, version and reload commands. The first start writes the
 * default files into the data folder, loads them into HM.hta and registers the three commands; its
 * console output is kept in startOutput. The reload test edits two default files and always
 * restores them, then reloads again so later tests see the defaults.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p1.HM;
import com.Obteto.hopTextAPI.p1.bukkit.Metrics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 4: start, help, version, reload. */
class StartTest {

	@BeforeEach
	void clean() {
		reset();
	}

	@Test
	void startWritesDefaultsLoadsAndRegisters() throws Exception {
		// Each file listed here must exist after the first start.
		for (String f : Arrays.asList("config.yml", "a/hopchat1.yml", "a/hoptitle1.yml", "b/hoptitle2.yml", "a/hopbar1.yml",
				"b/hopbar2.yml", "a/hopbook1.yml", "b/hopmodules.yml", "食用方法(help).yml", "lang/ZH_CN.yml"))
			assertTrue(new File(data, f).isFile(), f);
		assertTrue(startOutput.contains(HM.lang.getString("loadok")));
		assertTrue(startOutput.contains("HTA已启动"));
		assertFalse(startOutput.contains("nms语句错误"));
		// The metrics chart registered at start reports "1" when called.
		assertEquals("1", Metrics.charts.get("hta_users").call());
		assertNotNull(HM.hta.getHopChat("help1"));
		assertNotNull(HM.hta.getHopBook("sepbook"));
		// Each command has a tab completer that offers one match for "help".
		for (String c : Arrays.asList("hta", "htab", "htas"))
			assertEquals(1, server.complete(steve, "/" + c + " help").size(), c);
		server.stop();
	}

	@Test
	void helpForConsoleAndPlayers() {
		// The console gets the language texts, and an unknown subcommand falls back to help1.
		// Players get the help chats as JSON instead.
		assertEquals(Arrays.asList(HM.lang.getString("help1")), console("/hta"));
		assertEquals(Arrays.asList(HM.lang.getString("help1")), console("/hta nosuch"));
		assertEquals(Arrays.asList(HM.lang.getString("help2"), HM.lang.getString("usebyplayer")), console("/htab"));
		assertEquals(Arrays.asList(HM.lang.getString("help3")), console("/htas"));
		run(steve, "/hta");
		run(steve, "/htab");
		run(steve, "/htas");
		assertEquals(Arrays.asList(HM.hta.getHopChat("help1").toJsonString(), HM.hta.getHopChat("help2").toJsonString(),
				HM.hta.getHopChat("help3").toJsonString()), seen(steve, "chat "));
		assertTrue(seen(alex, "").isEmpty());
	}

	@Test
	void version() {
		assertEquals(Arrays.asList("§ahopTextAPI 1.0.0 by Kelso_Dev"), console("/hta version"));
	}

	@Test
	void reloadShowsEditsAndSkipsABadFile() throws Exception {
		File chats = new File(data, "a/hopchat1.yml"), titles = new File(data, "b/hoptitle2.yml");
		String c = new String(Files.readAllBytes(chats.toPath()), StandardCharsets.UTF_8);
		String t = new String(Files.readAllBytes(titles.toPath()), StandardCharsets.UTF_8);
		try {
			// One file gets an edited text, and the other gets an invalid cycle appended to its
			// last entry.
			Files.write(chats.toPath(), c.replace("请遵守服务器规则", "新的规则").getBytes(StandardCharsets.UTF_8));
			Files.write(titles.toPath(), (t + "    cycle: x\n").getBytes(StandardCharsets.UTF_8));
			List<String> out = console("/hta reload");
			// Reload still reports loadok even though one file is bad.
			assertEquals(Arrays.asList(HM.lang.getString("loadok")), out);
			run(steve, "/hta echo rule Steve");
			assertTrue(seen(steve, "chat ").get(0).contains("新的规则"));
			// Entries from files loaded after the bad one are present, while the bad file's title
			// "count" is missing.
			assertNotNull(HM.hta.getHopBar("notice"), "files after the bad one still load");
			assertNull(HM.hta.getHopTitle("count"));
		} finally {
			// Restores both files and reloads, so the shared manager holds the defaults again.
			Files.write(chats.toPath(), c.getBytes(StandardCharsets.UTF_8));
			Files.write(titles.toPath(), t.getBytes(StandardCharsets.UTF_8));
			console("/hta reload");
		}
	}
}
