package com.Obteto.hopTextAPI;

import com.Obteto.hopTextAPI.p2.HManager;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

/**
 * One stand-in server for all tests, started once with Steve and Alex online and the plug-in
 * loaded from plugin.yml into a fresh data folder.
 */
public final class TestServer {
	public static final File data = new File(CraftServer.FOLDER, "plugins/hopTextAPI");
	public static CraftServer server;
	public static CraftPlayer steve, alex;
	/** What the first start printed. */
	public static String startOutput;

	static {
		PrintStream old = System.out;
		try {
			delete(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			System.setOut(new PrintStream(out, true, "UTF-8"));
			try {
				server = new CraftServer("Steve", "Alex");
				server.load();
			} finally {
				System.setOut(old);
			}
			startOutput = out.toString("UTF-8");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		steve = (CraftPlayer) server.getPlayer("Steve");
		alex = (CraftPlayer) server.getPlayer("Alex");
	}

	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				delete(c);
		f.delete();
	}

	/** Lets every running title and bar end, then empties what the players saw and hold. */
	public static void reset() {
		ticks(400);
		for (CraftPlayer p : new CraftPlayer[] { steve, alex }) {
			p.seen.clear();
			p.online = true;
			for (int i = 0; i < 36; i++)
				p.getInventory().setItem(i, null);
		}
	}

	/** A fresh manager holding what this YAML text loads. */
	public static HManager load(String yaml) throws Exception {
		File f = new File(data, "test.yml");
		Files.write(f.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
		HManager m = new HManager();
		m.load(f);
		return m;
	}

	public static void ticks(int n) {
		for (int i = 0; i < n; i++)
			server.tick();
	}

	/** Runs a command line as the console and returns what the console was told. */
	public static List<String> console(String line) {
		List<String> out = new ArrayList<>();
		server.dispatch(out::add, line);
		return out;
	}

	public static void run(CraftPlayer p, String line) {
		server.dispatch(p, line);
	}

	/** The lines the player saw that start with the prefix, without it. */
	public static List<String> seen(CraftPlayer p, String prefix) {
		List<String> l = new ArrayList<>();
		for (String s : p.seen)
			if (s.startsWith(prefix))
				l.add(s.substring(prefix.length()));
		return l;
	}

	/** The texts of the titles of this action the player saw, in order. */
	public static List<String> titles(CraftPlayer p, String action) {
		List<String> l = new ArrayList<>();
		for (String json : seen(p, "title " + action + " "))
			l.add(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
		return l;
	}
}
