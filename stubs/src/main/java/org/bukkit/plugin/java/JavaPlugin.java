// Stand-in for Bukkit's JavaPlugin: name, data folder, commands from plugin.yml, default files
// from the class path, and a logger that prints to the console.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private Server server;
	private Logger logger;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the stand-in server before onEnable. */
	public final void init(Server server, String name, File dataFolder, Iterable<String> commandNames) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		for (String c : commandNames)
			commands.put(c, new PluginCommand(c));
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println("[" + name + "] " + r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		// Returns silently when the file exists, unlike Bukkit, which logs a warning.
		if (out.exists() && !replace)
			return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Takes the first enabled plugin of the type, unlike Bukkit, which takes it from the class's
	 * plugin class loader.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		for (Plugin p : Bukkit.getPluginManager().getPlugins())
			if (type.isInstance(p))
				return type.cast(p);
		throw new IllegalArgumentException(type + " is not loaded");
	}
}
