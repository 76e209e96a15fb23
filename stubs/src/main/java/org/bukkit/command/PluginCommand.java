// Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run and completed through the
// executor and completer the plug-in sets.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	/** A null answer from the completer means the names of the online players, as in Bukkit. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> list = completer.onTabComplete(sender, this, alias, args);
		if (list == null) {
			list = new ArrayList<>();
			for (Player p : Bukkit.getOnlinePlayers())
				if (p.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
					list.add(p.getName());
		}
		return list;
	}
}
