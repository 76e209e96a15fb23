/*
 * Keeps four id-keyed registries for chat texts, titles, bars and books, plus a module map that
 * the constructor adds to a static list shared by every manager. createToJson turns a chat's
 * marked-up text into a JSON component array. An "@id" reference that is not yet registered gets
 * an empty placeholder chat, which a later addText with that id fills in place. The add methods
 * register by id, the send and give methods look an id up and target one player or, with a null
 * player, everyone, and load and save hand files to HLoader.
 */
package com.Obteto.hopTextAPI.p2;

import com.Obteto.hopTextAPI.p1.HLoader;
import com.Obteto.hopTextAPI.p1.HSender;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class HManager {

	public final Map<String, HopChat> hchatMap;// 存储HopText
	public final Map<String, HopTitle> htitleMap;
	public final Map<String, HopBar> hbarMap;
	public final Map<String, HopBook> hbookMap;

	/**
	 * Holds the module map of each manager ever constructed, so HPar2.setModule can pick modules
	 * across all of them; nothing in this class removes an entry from the list.
	 */
	public static final List<Map<String, HPar2>> htmlist = new ArrayList<Map<String, HPar2>>();
	public String Mid;
	public final Map<String, HPar2> hopmodule;

	public HManager() {
		hchatMap = new HashMap<String, HopChat>();
		htitleMap = new HashMap<String, HopTitle>();
		hbarMap = new HashMap<String, HopBar>();
		hbookMap = new HashMap<String, HopBook>();

		hopmodule = new HashMap<String, HPar2>();
		// The map itself goes into the list, not a copy, so later addHopModule calls are visible
		// through the static list.
		htmlist.add(hopmodule);
	}

	/**
	 * The text is cut at every "</" and then at the first "/>" in each section, so "a</=b/>c"
	 * becomes the parts "§ra", "=b" and "c".
	 */
	public void createToJson(HopChat ht) {
		String text = "§r" + ht.getText();
		String caction = ht.getCaction(), cvalue = ht.getCvalue();
		String haction = ht.getHaction(), hvalue = ht.getHvalue();

		JsonArray jsonArray = new JsonArray();

		String[] sections = text.split("</");
		List<String> partList = new ArrayList<String>();

		for (String section : sections) {
			String[] pieces = section.split("/>");
			if (pieces.length > 1) {
				partList.add(pieces[0]);
				partList.add(pieces[1]);
			} else
				partList.add(pieces[0]);
		}
		for (String partstr : partList) {
			// Empty parts, as from back-to-back markers like "</</", add no component.
			if (partstr.equals(""))
				continue;
			JsonObject jo, jocl, joho;
			// An "@id" part embeds the JSON of the registered chat whose id matches exactly.
			if (partstr.startsWith("@")) {
				partstr = partstr.substring(1);
				boolean found = false;
				if (!hchatMap.isEmpty()) {
					Iterator<String> it = hchatMap.keySet().iterator();
					while (it.hasNext()) {
						String htid = it.next();
						if (partstr.equals(htid)) {

							jsonArray.add(hchatMap.get(htid).getJson());
							found = true;
							break;
						}
					}
				}
				if (!found) {// 未注册的引用先建立空文本
					HopChat tempht = new HopChat(this);
					tempht.setId(partstr);
					JsonArray tempja = new JsonArray();
					tempja.add("");
					tempht.addJson(tempja);
					// Registering the placeholder under the id lets a later addText with that id
					// update this object instead of storing a new one.
					hchatMap.put(tempht.getId(), tempht);
					jsonArray.add(tempht.getJson());
				}
				continue;
			}
			// A "=" part becomes its own component: "text;click;hover" is split on ";" with an
			// optional newline after it, so "=Buy;sug:/buy 1;Price" gives text "Buy", a
			// suggest_command click with "/buy 1" and a show_text hover "Price".
			if (partstr.startsWith("=")) {
				String[] targ;
				String key, value;
				String action = "run_command";
				partstr = partstr.substring(1);
				targ = partstr.split(";\\n{0,1}");
				jo = new JsonObject();
				jo.addProperty("text", targ[0]);
				if (targ.length > 1) {// 拥有点击指令
					jocl = new JsonObject();
					key = null;
					value = null;
					// Only a click value longer than four characters can carry a prefix; a short
					// one such as "/sp" is kept whole and runs as a command.
					if (targ[1].length() > 4) {
						value = targ[1].substring(4);
						key = targ[1].substring(0, 4);
					} else
						value = targ[1];
					if (key != null)
						switch (key) {
						case "cha:":
							action = "change_page";
							break;
						case "sug:":
							action = "suggest_command";
							break;
						case "url:":
							action = "open_url";
							break;
						case "run:":
							action = "run_command";
							break;
						// An unknown four-character start is not a prefix: the whole value is kept
						// and the action stays run_command.
						default:
							value = targ[1];
							break;
						}
					jocl.addProperty("action", action);
					jocl.addProperty("value", value);
					jo.add("clickEvent", jocl);
					if (targ.length > 2) {// 拥有提示文字
						joho = new JsonObject();
						joho.addProperty("action", "show_text");
						joho.addProperty("value", targ[2]);
						jo.add("hoverEvent", joho);
					}
				}
				jsonArray.add(jo);
				continue;
			}
			// Plain parts get the chat-wide click and hover actions, each only when its action is
			// set.
			jo = new JsonObject();
			jo.addProperty("text", partstr);
			if (caction != null) {
				jocl = new JsonObject();
				jocl.addProperty("action", caction);
				jocl.addProperty("value", cvalue);
				jo.add("clickEvent", jocl);
			}
			if (haction != null) {
				joho = new JsonObject();
				joho.addProperty("action", haction);
				joho.addProperty("value", hvalue);
				jo.add("hoverEvent", joho);
			}
			jsonArray.add(jo);
		}
		ht.setJson(jsonArray);
		ht.iscreated = true;
	}

	/**
	 * Replaces any title with the same id by the new object, so anything still holding the old
	 * title keeps the old one; a null id registers nothing.
	 */
	public void addTitle(HopTitle htl) {
		String id = htl.getId(), tid, ohtl = null;
		if (id == null)
			return;
		if (!htitleMap.isEmpty()) {
			Iterator<String> htlit = htitleMap.keySet().iterator();
			while (htlit.hasNext()) {
				tid = htlit.next();
				if (tid.equals(id)) {
					ohtl = tid;
					break;
				}
			}
		}
		if (ohtl != null)
			htitleMap.remove(ohtl);
		htitleMap.put(id, htl);
	}

	/**
	 * An existing chat with this id, such as a placeholder created by an "@" reference, takes
	 * over all of the new chat's settings in place, so the chats holding its JSON see the new one.
	 */
	public void addText(HopChat htx) {
		String id = htx.getId(), tid;
		if (id == null)
			return;
		if (!hchatMap.isEmpty()) {
			Iterator<String> htxit = hchatMap.keySet().iterator();
			while (htxit.hasNext()) {
				tid = htxit.next();
				if (id.equals(tid)) {
					HopChat ht = hchatMap.get(tid);
					ht.clear(); ht.ja.addAll(htx.ja);
					ht.setText(htx.text);
					ht.papi = htx.papi; ht.subtid = htx.subtid; ht.subt = htx.subt;
					ht.prefix = htx.prefix; ht.suffix = htx.suffix;
					ht.caction = htx.caction; ht.cvalue = htx.cvalue;
					ht.haction = htx.haction; ht.hvalue = htx.hvalue;
					ht.iscreated = true;
					return;
				}
			}
		}
		// Only a new id stores the passed object; for a known id the passed object itself never
		// enters the map.
		hchatMap.put(id, htx);
	}

	/**
	 * Same replace-by-id rule as addTitle.
	 */
	public void addBar(HopBar hb) {
		String id = hb.getId(), tid, ohb = null;
		if (id == null)
			return;
		if (!hbarMap.isEmpty()) {
			Iterator<String> hbit = hbarMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (id.equals(tid)) {
					ohb = tid;
					break;
				}
			}
		}
		if (ohb != null)
			hbarMap.remove(ohb);
		hbarMap.put(id, hb);
	}

	/**
	 * Same replace-by-id rule as addTitle.
	 */
	public void addBook(HopBook hb) {
		String id = hb.getId(), tid, ohb = null;
		if (id == null)
			return;
		if (!hbookMap.isEmpty()) {
			Iterator<String> hbit = hbookMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (id.equals(tid)) {
					ohb = tid;
					break;
				}
			}
		}
		if (ohb != null)
			hbookMap.remove(ohb);
		hbookMap.put(id, hb);
	}

	public void addHopModule(String key, HPar2 hp) {
		hopmodule.put(key, hp);
	}

	/**
	 * A null player sends the chat to everyone; an unknown id is reported only to a non-null
	 * player, so a null player with an unknown id does nothing.
	 */
	public void sendTellraw(String id, Player p) {
		String tid;
		if (!hchatMap.isEmpty()) {
			Iterator<String> htxit = hchatMap.keySet().iterator();
			while (htxit.hasNext()) {
				tid = htxit.next();
				if (tid.equals(id)) {
					HopChat ht = hchatMap.get(tid);
					if (p != null)
						ht.send(p);
					else
						ht.sendToAll();
					return;
				}
			}
		}
		if (p != null)
			p.sendMessage("§a找不到对应的文本");
	}

	/**
	 * Titles other than ACTIONBAR first get a TIMES call carrying fade-in, stay and fade-out, then
	 * the text is sent with the title's own type.
	 */
	void sendTitle(HopTitle ht, Player p) {
		if (!ht.type.equals("ACTIONBAR"))
			HSender.sendTitle(p, null, "TIMES", ht.getFadein(), ht.getStayTime(), ht.getFadeout());
		HSender.sendTitle(p, ht.getTText(), ht.type);
	}

	/**
	 * Same lookup and null-player rule as sendTellraw.
	 */
	public void sendTitle(String id, Player p) {
		String tid;
		if (!htitleMap.isEmpty()) {
			Iterator<String> htitit = htitleMap.keySet().iterator();
			while (htitit.hasNext()) {
				tid = htitit.next();
				if (tid.equals(id)) {
					HopTitle ht = htitleMap.get(tid);
					if (p != null)
						ht.send(p);
					else
						ht.sendToAll();
					return;
				}
			}
		}
		if (p != null)
			p.sendMessage("§a找不到对应的文本");
	}

	public void sendBar(String id, Player p) {
		String tid;
		if (!hbarMap.isEmpty()) {
			Iterator<String> hbit = hbarMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (tid.equals(id)) {
					HopBar ht = hbarMap.get(tid);
					if (p != null)
						ht.send(p);
					else
						ht.sendToAll();
					return;
				}
			}
		}
		if (p != null)
			p.sendMessage("§a找不到对应的文本");
	}

	/**
	 * Gives the book to one player or, with a null player, to everyone; an unknown id is reported
	 * only to a non-null player.
	 */
	public void givebook(String id, Player p) {
		String tid;
		if (!hbookMap.isEmpty()) {
			Iterator<String> hbit = hbookMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (tid.equals(id)) {
					HopBook ht = hbookMap.get(tid);
					if (p != null)
						ht.give(p);
					else
						ht.giveToAll();
					return;
				}
			}
		}
		if (p != null)
			p.sendMessage("§a找不到对应的书");
	}

	/**
	 * Matches with id.equals, so a null id throws NullPointerException and an unknown id returns
	 * null; the other getters follow the same rule.
	 */
	public HopChat getHopChat(String id) {
		String tid;
		if (!hchatMap.isEmpty()) {
			Iterator<String> htxit = hchatMap.keySet().iterator();
			while (htxit.hasNext()) {
				tid = htxit.next();
				if (id.equals(tid)) {
					return hchatMap.get(tid);
				}
			}
		}
		return null;
	}

	public HopTitle getHopTitle(String id) {
		String tid;
		if (!htitleMap.isEmpty()) {
			Iterator<String> htitit = htitleMap.keySet().iterator();
			while (htitit.hasNext()) {
				tid = htitit.next();
				if (id.equals(tid)) {
					return htitleMap.get(tid);
				}
			}
		}
		return null;
	}

	public HopBar getHopBar(String id) {
		String tid;
		if (!hbarMap.isEmpty()) {
			Iterator<String> hbit = hbarMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (id.equals(tid)) {
					return hbarMap.get(tid);
				}
			}
		}
		return null;
	}

	public HopBook getHopBook(String id) {
		String tid;
		if (!hbookMap.isEmpty()) {
			Iterator<String> hbit = hbookMap.keySet().iterator();
			while (hbit.hasNext()) {
				tid = hbit.next();
				if (id.equals(tid)) {
					return hbookMap.get(tid);
				}
			}
		}
		return null;
	}

	public void clearhtx() {
		hchatMap.clear();
	}

	public void clearhtl() {
		htitleMap.clear();
	}

	public void clearhtb() {
		hbarMap.clear();
	}

	public void clearhto() {
		hbookMap.clear();
	}

	/**
	 * The module map is emptied in place, so it stays in the static list shared by all managers.
	 */
	public void clearAll() {
		clearhtx();
		clearhtl();
		clearhtb();
		clearhto();
		hopmodule.clear();
	}

	/**
	 * Any exception from HLoader is printed and swallowed, so callers get no signal that loading
	 * failed.
	 */
	public void load(File f) {
		try {
			HLoader.load(this, f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean save(Object ho, String filename) {
		return HLoader.save(ho, filename);
	}
}
