/*
 * Checks tab completion for /hta, /htab and /htas against the default entries. Results are
 * compared as sets, so order does not matter. The checks cover subcommand prefixes, ids of the
 * kind each subcommand takes, online player names after an id, and the /htas effect and title-type
 * arguments.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** Job 12: tab completion for /hta, /htab and /htas. */
class TabCompleteTest {

	static HashSet<String> tab(String line) {
		return new HashSet<>(server.complete(steve, line));
	}

	static HashSet<String> set(String... s) {
		return new HashSet<>(Arrays.asList(s));
	}

	@Test
	void completesSubcommandsIdsModulesAndActions() {
		assertEquals(set("echo", "echotitle", "echobar"), tab("/hta ec"));
		assertEquals(set("help1", "help2", "help3"), tab("/hta echo he"));
		assertEquals(set("welcome", "plain", "important", "tip", "count"), tab("/hta echotitle "));
		assertEquals(set("notice", "progress", "rainbowbar"), tab("/hta echobar "));
		assertEquals(set("guide", "sepbook"), tab("/hta givebook "));
		assertEquals(set("Steve", "Alex"), tab("/hta echo rule "));
		assertEquals(set("nextpage"), tab("/htab n"));
		assertEquals(set("hbar", "hbook"), tab("/htas hb"));
		assertEquals(set("rainbow", "countdown", "scroll"), tab("/htas htitle a b "));
		assertEquals(set("title", "subtitle", "actionbar"), tab("/htas htitle a b c "));
	}
}
