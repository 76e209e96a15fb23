/*
 * Routes the hta, htab and htas commands through one executor and supplies their tab completion.
 * For hta, the first argument picks an action and the second an id looked up in the shared
 * HManager. An optional third argument names a target player, or "*" leaves the target null, which
 * is passed on unchanged to the HManager or HopBook call. htas sends literal text through the
 * static HopChat, HopTitle, HopBar or HopBook senders, calling the per-player form when a target
 * is resolved and the to-all form otherwise. htab acts on the book in the player's main hand,
 * reading its id from the first lore line. Reply texts come from the language configuration copied
 * from HM.
 */
package com.Obteto.hopTextAPI.p1;

import com.Obteto.hopTextAPI.p2.HManager;
import com.Obteto.hopTextAPI.p2.HPar2;
import com.Obteto.hopTextAPI.p2.HopBar;
import com.Obteto.hopTextAPI.p2.HopBook;
import com.Obteto.hopTextAPI.p2.HopChat;
import com.Obteto.hopTextAPI.p2.HopTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HComer implements CommandExecutor, TabCompleter {
	/**
	 * Read from HM.hta once, when each instance is built.
	 */
	HManager hta = HM.hta;
	/**
	 * Static copies are taken once, at class initialization, so any later reassignment of HM.lang
	 * or HM.papiloaded is not seen here.
	 */
	static FileConfiguration lang = HM.lang;
	static boolean papiloaded = HM.papiloaded;
	/**
	 * First-argument candidates offered by tab completion for hta; subCommands2 and subCommands3
	 * serve htab and htas the same way.
	 */
	String[] subCommands = { "reload", "version", "help", "echo", "echotitle", "echobar", "givebook", "tobookpage" };
	String[] subCommands2 = { "nextpage", "lastpage", "tomark", "setmark", "topage", "help" };
	String[] subCommands3 = { "hchat", "htitle", "hbar", "hbook", "help" };

	public boolean onCommand(CommandSender sd, Command cmd, String label, String[] args) {
		// Command names are matched case-insensitively; returning false for any other name lets
		// Bukkit show the usage text.
		if (cmd.getName().equalsIgnoreCase("htab")) {
			return onHtab(sd, args);
		} else if (cmd.getName().equalsIgnoreCase("htas")) {
			return onHtas(sd, args);
		} else if (cmd.getName().equalsIgnoreCase("hta")) {
			Player p = null;
			if (sd instanceof Player) {
				p = (Player) sd;
			}
			// With no arguments, the console gets the plain help1 text and a player gets the
			// HopChat stored under the id help1.
			if (args.length == 0) {
				if (p == null) {
					sd.sendMessage(help1());
				} else
					hta.getHopChat("help1").send(p);
				return true;
			}
			String cmda1 = args[0].toLowerCase();
			// Only version and reload work with a single argument; every other action needs an id,
			// so it falls through to help.
			if (args.length == 1) {
				switch (cmda1) {
				case "version":
					sd.sendMessage("\u00A7ahopTextAPI 1.0.0 by Kelso_Dev");
					return true;
				case "reload":
					// Any exception from the reload is caught, printed and reported as loadnotok
					// instead of failing the command.
					try {
						HLoader.reload_conf(hta);
						sd.sendMessage(help("loadok"));
					} catch (Exception e) {
						e.printStackTrace();
						sd.sendMessage(help("loadnotok"));
					}
					return true;
				}
				if (p == null) {
					sd.sendMessage(help1());
				} else
					hta.getHopChat("help1").send(p);
				return true;
			} else if (args.length > 1) {
				// Example: "/hta echo intro Steve" sends entry intro to Steve, and "/hta echo
				// intro *" passes a null target.
				String id = args[1];
				if (args.length > 2) {
					if (args[2].equals("*"))
						p = null;
					else {
						Player p2 = Bukkit.getPlayer(args[2]);
						// Bukkit.getPlayer returns null when no online player matches the name.
						if (p2 == null || !p2.isOnline()) {
							sd.sendMessage(help("playeroffline"));
							return true;
						} else
							p = p2;
					}
				} else if (p == null) {
					sd.sendMessage(help("usebyplayer"));
					return true;
				}
				switch (cmda1) {
				case "echo":
					hta.sendTellraw(id, p);
					return true;
				case "echotitle":
					hta.sendTitle(id, p);
					return true;
				case "echobar":
					hta.sendBar(id, p);
					return true;
				case "tobookpage":
					HopBook.openToPage(p, hta.getHopChat(id), true);
					return true;
				case "givebook":
					hta.givebook(id, p);
					return true;
				}
			}
			// An unknown action with an id answers with help1 as plain text, even to a player.
			sd.sendMessage(help1());
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Arguments are: action, text, target or "*", module, and title action, which defaults to
	 * TITLE. Example: "/htas htitle Hello_world * mod1 subtitle" gives text "Hello world", a null
	 * target, module "mod1" and ac "SUBTITLE", so HopTitle.sendtoallBy is called.
	 */
	private boolean onHtas(CommandSender sd, String[] args) {
		Player p = null;
		if (sd instanceof Player) {
			p = (Player) sd;
		}
		if (args.length <= 1) {
			if (p == null) {
				sd.sendMessage(help3());
			} else
				hta.getHopChat("help3").send(p);
			return true;
		}
		String cmda1 = args[0].toLowerCase();
		if (args.length > 1) {
			// Arguments are split on spaces, so underscores stand for spaces and the text cannot
			// hold a literal underscore.
			String text = args[1].replace("_", " ");
			String module = null;
			String ac = "TITLE";
			if (args.length > 3) {
				module = args[3];
			}
			if (args.length > 4) {
				ac = args[4].toUpperCase();
			}
			if (args.length > 2) {
				if (args[2].equals("*"))
					p = null;
				else {
					Player p2 = Bukkit.getPlayer(args[2]);
					if (p2 == null || !p2.isOnline()) {
						sd.sendMessage(help("playeroffline"));
						return true;
					} else
						p = p2;
				}
			} else if (p == null) {
				sd.sendMessage(help("usebyplayer"));
				return true;
			}
			boolean papi = papiloaded;
			switch (cmda1) {
			case "hchat":
				if (p != null)
					HopChat.sendBy(p, text, papi);
				else
					HopChat.sendtoallBy(text, papi);
				return true;
			case "htitle":
				if (p != null)
					HopTitle.sendBy(p, text, ac, module, papi);
				else
					HopTitle.sendtoallBy(text, ac, module, papi);
				return true;
			case "hbar":
				if (p != null)
					HopBar.sendBy(p, text, module, papi);
				else
					HopBar.sendtoallBy(text, module, papi);
				return true;
			case "hbook":
				if (p != null)
					HopBook.sendBy(p, text, papi);
				else
					HopBook.sendtoallBy(text, papi);
				return true;
			}
			// help3 is read without the "???" fallback that the other helpers pass.
			sd.sendMessage(help3());
			return true;
		}
		return false;
	}

	/**
	 * Works only for players, because the book id is read from the lore of the item in the
	 * sender's main hand.
	 */
	private boolean onHtab(CommandSender sd, String[] args) {
		Player p = null;
		if (sd instanceof Player) {
			p = (Player) sd;
			if (args.length == 0) {
				hta.getHopChat("help2").send(p);
				return true;
			}
			String cmda1 = args[0].toLowerCase();
			if (args.length > 0) {
				int slot = p.getInventory().getHeldItemSlot();
				ItemStack bo = p.getInventory().getItem(slot);
				// empty hand: no book to read the id from
				if (bo == null || bo.getItemMeta() == null) {
					sd.sendMessage(help("needbookon"));
					return true;
				}
				List<String> tlore = bo.getItemMeta().getLore();
				int ti = 1;
				String id = null;
				String lo = null;
				if (tlore != null && !tlore.isEmpty()) {
					lo = tlore.get(0);
					int start = lo.indexOf("§I");
					int end = lo.indexOf("§D");
					if (start != -1 && end != -1) {
						String idPart = lo.substring(start + 2, end);
						id = idPart.replace("§", "");
					} else {
						sd.sendMessage(help("needbookon"));
						return true;
					}
				} else {
					sd.sendMessage(help("needbookon"));
					return true;
				}
				// The id must also name a book loaded in hta; otherwise the same needbookon reply
				// is sent.
				if (id == null || hta.getHopBook(id) == null) {
					sd.sendMessage(help("needbookon"));
					return true;
				}
				// The second argument is parsed as a page number for every action, and ti stays 1
				// when it is absent. A non-number answers with help2.
				if (args.length > 1) {
					try {
						ti = Integer.valueOf(args[1]);
					} catch (NumberFormatException e) {
						sd.sendMessage(help2());
						return true;
					}
				}
				switch (cmda1) {
				case "nextpage":
					hta.getHopBook(id).nextPage(p);
					return true;
				case "lastpage":
					hta.getHopBook(id).lastPage(p);
					return true;
				case "topage":
					hta.getHopBook(id).openPage(p, ti);
					return true;
				case "tomark":
					hta.getHopBook(id).toMarkPage(p);
					return true;
				case "setmark":
					// With no number, or with 1, the one-argument setMark is used. "/htab setmark
					// 5" calls setMark(p, 5).
					if (ti == 1)
						hta.getHopBook(id).setMark(p);
					else
						hta.getHopBook(id).setMark(p, ti);
					return true;
				}
				sd.sendMessage(help2());
				return true;
			}
			return false;
		} else {
			// The console gets both the usage text and the player-only notice.
			sd.sendMessage(help2());
			sd.sendMessage(help("usebyplayer"));
			return true;
		}
	}

	private String help3() {
		return lang.getString("help3");
	}

	private String help1() {
		return lang.getString("help1", "???");
	}

	private String help2() {
		return lang.getString("help2", "???");
	}

	/**
	 * Looks up any language key and returns "???" when the key is absent.
	 */
	public String help(String path) {
		return lang.getString(path, "???");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> list = new ArrayList<String>();
		if (cmd.getName().equals("hta")) {
			// Returning null lets Bukkit fall back to its default completion of online player
			// names, which fits the target argument in third place.
			if (args.length > 2)
				return null;
			if (args.length == 0) {
				return Arrays.asList(subCommands);
			}
			if (args.length == 1) {
				for (String part : subCommands) {
					if (part.toLowerCase().startsWith(args[0].toLowerCase())) {
						list.add(part);
					}
				}
			}
			if (args.length == 2) {
				// The first argument is matched exactly and case-sensitively here. echo and
				// tobookpage both draw ids from the chat map. An empty map falls through to the
				// empty list.
				if (args[0].equals("echo") || args[0].equals("tobookpage")) {
					if (!hta.hchatMap.isEmpty()) {
						for (String tid : hta.hchatMap.keySet()) {
							if (tid.toLowerCase().startsWith(args[1].toLowerCase())) {
								list.add(tid);
							}
						}
						return list;
					}
				} else if (args[0].equals("echotitle")) {
					if (!hta.htitleMap.isEmpty()) {
						for (String tid : hta.htitleMap.keySet()) {
							if (tid.toLowerCase().startsWith(args[1].toLowerCase())) {
								list.add(tid);
							}
						}
						return list;
					}
				} else if (args[0].equals("echobar")) {
					if (!hta.hbarMap.isEmpty()) {
						for (String tid : hta.hbarMap.keySet()) {
							if (tid.toLowerCase().startsWith(args[1].toLowerCase())) {
								list.add(tid);
							}
						}
						return list;
					}
				} else if (args[0].equals("givebook")) {
					if (!hta.hbookMap.isEmpty()) {
						for (String tid : hta.hbookMap.keySet()) {
							if (tid.toLowerCase().startsWith(args[1].toLowerCase())) {
								list.add(tid);
							}
						}
						return list;
					}
				}
			}
		} else if (cmd.getName().equals("htab")) {
			if (args.length > 2)
				return null;
			if (args.length == 1) {
				for (String part : subCommands2) {
					if (part.toLowerCase().startsWith(args[0].toLowerCase())) {
						list.add(part);
					}
				}
				return list;
			}
		} else if (cmd.getName().equals("htas")) {
			if (args.length == 3) {
				// The third htas argument is the target player, left to Bukkit's default
				// completion.
				return null;
			}
			if (args.length == 1) {
				for (String part : subCommands3) {
					if (part.toLowerCase().startsWith(args[0].toLowerCase())) {
						list.add(part);
					}
				}
			}
			if (args.length == 4) {
				if (args[0].equals("htitle") || args[0].equals("hbar")) {
					// Module names are gathered from every map in HManager.htmlist, for both
					// htitle and hbar.
					for (Map<String, HPar2> m : HManager.htmlist)
						for (String part : m.keySet()) {
							if (part.toLowerCase().startsWith(args[3].toLowerCase())) {
								list.add(part);
							}
						}
				}
			}
			if (args.length == 5) {
				if (args[0].equals("htitle")) {
					// Lower-case names are offered here, and onHtas upper-cases them. For example,
					// "sub" completes to "subtitle", which becomes SUBTITLE.
					for (String part : new String[] { "title", "subtitle", "actionbar" }) {
						if (part.toLowerCase().startsWith(args[4].toLowerCase())) {
							list.add(part);
						}
					}
					return list;
				}
			}
		}
		return list;
	}
}
