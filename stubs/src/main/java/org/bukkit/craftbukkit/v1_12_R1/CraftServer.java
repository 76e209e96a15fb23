// Stand-in for the Minecraft server (CraftBukkit v1_12_R1) and its console. It is no game server:
// it registers stand-ins for ProtocolLib, Vault and PlaceholderAPI, loads the plug-in that
// plugin.yml names, keeps the players, runs scheduled tasks on ticks and reads console lines:
//   /cmd args           runs as the console
//   Name: /cmd args     runs as that player
//   tab [Name:] /cmd p  prints the completions
//   stop                disables the plug-in and ends
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CraftServer implements Server {
	public static final File FOLDER = new File("target/server");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager services = new ServicesManager();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	/** The in-memory Vault economy: balances by player name, 0 to start. */
	public final Map<String, Double> balances = new HashMap<>();
	private JavaPlugin plugin;
	private long tick;

	public CraftServer(String... names) {
		Bukkit.setServer(this);
		new File(FOLDER, "plugins").mkdirs();
		for (String n : new String[] { "ProtocolLib", "Vault", "PlaceholderAPI" })
			pluginManager.register(() -> n);
		services.register(Economy.class, p -> balances.getOrDefault(p.getName(), 0.0));
		// Every player is in the group "default".
		services.register(Permission.class, (p, group) -> group.equals("default"));
		for (String n : names)
			players.put(n, new CraftPlayer(n));
	}

	/** Loads and enables the plug-in that plugin.yml on the class path names. */
	public JavaPlugin load() throws Exception {
		YamlConfiguration desc = YamlConfiguration.loadConfiguration(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		plugin = (JavaPlugin) Class.forName(desc.getString("main")).newInstance();
		String name = desc.getString("name");
		plugin.init(this, name, new File(FOLDER, "plugins/" + name), desc.getConfigurationSection("commands").getKeys(false));
		pluginManager.register(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
		System.out.println("Stopping the server");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return services;
	}

	public Player getPlayer(String name) {
		for (CraftPlayer p : players.values())
			if (p.isOnline() && p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		List<CraftPlayer> online = new ArrayList<>();
		for (CraftPlayer p : players.values())
			if (p.isOnline())
				online.add(p);
		return online;
	}

	public long getTick() {
		return tick;
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}

	public void tick() {
		tick++;
		for (BukkitRunnable t : new ArrayList<>(tasks))
			t.runIfDue(tick);
		tasks.removeIf(BukkitRunnable::isCancelled);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] w = line.replaceFirst("^/", "").split(" ");
		PluginCommand c = plugin.getCommand(w[0]);
		if (c == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			c.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	public List<String> complete(CommandSender sender, String line) {
		String[] w = line.replaceFirst("^/", "").split(" ", -1);
		PluginCommand c = plugin.getCommand(w[0]);
		return c == null ? new ArrayList<>() : c.tabComplete(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	/** Runs one console line; false when it is stop. */
	public boolean console(String line) {
		line = line.replaceFirst("^\\s+", "");
		if (line.trim().equals("stop"))
			return false;
		boolean tab = line.startsWith("tab ");
		if (tab)
			line = line.substring(4).replaceFirst("^\\s+", "");
		CommandSender sender = System.out::println;
		int colon = line.indexOf(':');
		if (!line.startsWith("/") && colon > 0) {
			sender = getPlayer(line.substring(0, colon).trim());
			line = line.substring(colon + 1).replaceFirst("^\\s+", "");
		}
		try {
			if (sender == null)
				System.out.println("No such player online");
			else if (tab)
				System.out.println(complete(sender, line));
			else if (!line.isEmpty())
				dispatch(sender, line);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** The start command: the players named are online; ticks run 20 a second. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
		CraftServer server = new CraftServer(args);
		server.load();
		ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String l; (l = in.readLine()) != null;)
					lines.add(l);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			server.tick();
			for (String l; (l = lines.poll()) != null;)
				if (!server.console(l)) {
					server.stop();
					return;
				}
			Thread.sleep(50);
		}
	}
}
