/*
 * Checks /hta echo, the chat JSON it sends, and how inline tags, later references and subtexts are
 * built. Sent chats are recorded as "chat " lines holding the tellraw JSON. Some tests use the
 * shared defaults; others build a private HManager from YAML.
 */
package com.Obteto.hopTextAPI;

import static com.Obteto.hopTextAPI.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Obteto.hopTextAPI.p1.HM;
import com.Obteto.hopTextAPI.p2.HManager;
import com.Obteto.hopTextAPI.p2.HopChat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 5: /hta echo, and the chat JSON it sends. */
class ChatTest {

	@BeforeEach
	void clean() {
		reset();
	}

	@Test
	void echoSendsTheEntrysJsonToTheNamedPlayers() {
		run(steve, "/hta echo welcome Steve");
		String json = seen(steve, "chat ").get(0);
		// The first part starts with "§r" and the prefix, and the placeholder is filled with the
		// recipient's name.
		assertTrue(json.startsWith("[[{\"text\":\"§r§6[HTA] §r欢迎 Steve 来到服务器! \"},"), json);
		assertTrue(json.contains("{\"text\":\"§b[查看版本]\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/hta version\"},"
				+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"点击查看版本\"}}"));
		// The "rule" chat's own JSON is embedded inside "welcome".
		assertTrue(json.contains(HM.hta.getHopChat("rule").toJsonString()));
		assertTrue(json.endsWith("{\"text\":\" §7<<\"}]]"));
		assertTrue(alex.seen.isEmpty());

		// With "*" both players receive it, each with their own name.
		console("/hta echo welcome *");
		assertTrue(seen(steve, "chat ").get(1).contains("欢迎 Steve"));
		assertTrue(seen(alex, "chat ").get(0).contains("欢迎 Alex"));
	}

	@Test
	void echoAnswersUnknownIdsOfflinePlayersAndTheConsole() {
		run(steve, "/hta echo nope Steve");
		assertEquals(Arrays.asList("§a找不到对应的文本"), seen(steve, "message "));
		// An unknown name and an offline player both give playeroffline. The console without a
		// player name gets usebyplayer, and steve receives nothing.
		assertEquals(Arrays.asList(HM.lang.getString("playeroffline")), console("/hta echo rule Bob"));
		alex.online = false;
		assertEquals(Arrays.asList(HM.lang.getString("playeroffline")), console("/hta echo rule Alex"));
		assertEquals(Arrays.asList(HM.lang.getString("usebyplayer")), console("/hta echo rule"));
		assertTrue(seen(steve, "chat ").isEmpty());
	}

	@Test
	void inlineTagsPickTheirClickActionAndPlainRunsTakeTheChatWideEvents() {
		HopChat c = new HopChat(new HManager());
		// The tag's action prefix picks the click action: "cha" gives change_page, "url" gives
		// open_url with "h" as hover, and a leading "/" gives run_command. An unknown prefix keeps
		// the whole "zzzz:y" as a run_command value. Only the untagged run "a" takes the chat-wide
		// click and hover events.
		c.setText("a</=b;cha:2/></=c;url:http://x;h/></=d;/x/></=e;zzzz:y/>");
		c.setClickEvent("RUN_COMMAND", "/R");
		c.setHoverEvent("show_text", "t");
		c.create();
		assertEquals("[[{\"text\":\"§ra\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/R\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"t\"}},"
				+ "{\"text\":\"b\",\"clickEvent\":{\"action\":\"change_page\",\"value\":\"2\"}},"
				+ "{\"text\":\"c\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"http://x\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"h\"}},"
				+ "{\"text\":\"d\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/x\"}},"
				+ "{\"text\":\"e\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"zzzz:y\"}}]]", c.toJsonString());
	}

	@Test
	void aReferenceToALaterChatIsFilledInWhenThatChatIsAdded() throws Exception {
		// "early" refers to "late" with </@late/> before "late" is defined, and the reference is
		// filled in when "late" is added. Sent directly, "late" has its placeholder filled. The
		// copy embedded in "early", sent as the subtext, keeps it raw.
		HManager m = load("HopChats:\n  early:\n    text: 'see </@late/>'\n  late:\n    papi: true\n    prefix: '<'\n    text: hi %player_name%\n"
				+ "    subtext: hchat:early\n    clickEvent:\n      action: run_command\n      value: /y\n");
		m.sendTellraw("late", steve);
		String late = "[[{\"text\":\"§r<hi %player_name%\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/y\"}}]]";
		assertEquals(Arrays.asList(late.replace("%player_name%", "Steve"), "[[{\"text\":\"§rsee \"}," + late + "]]"), seen(steve, "chat "));

		// Saving "late" and loading it into a new manager keeps its JSON, including the prefix and
		// click event.
		Files.write(new File(data, "save.yml").toPath(), "HopChats: {}\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(m.save(m.getHopChat("late"), "save.yml"));
		HManager n = new HManager();
		n.load(new File(data, "save.yml"));
		assertEquals(late, n.getHopChat("late").toJsonString());
	}

	@Test
	void aSubtextGoesOutOnce() throws Exception {
		// The subtext chat follows the main chat once and is not repeated.
		HManager m = load("HopChats:\n  sub:\n    text: S\n  main:\n    text: M\n    subtext: hchat:sub\n");
		m.sendTellraw("main", steve);
		assertEquals(Arrays.asList("[[{\"text\":\"§rM\"}]]", "[[{\"text\":\"§rS\"}]]"), seen(steve, "chat "));
	}
}
