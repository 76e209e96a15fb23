/*
 * Sets up the plugin on enable. It builds the shared HManager, takes the ProtocolLib manager,
 * copies bundled files on first run, hooks the Vault economy and permission services, loads the
 * configuration through HLoader, starts Metrics, and registers one HComer for all three commands.
 * Its state sits in public static fields that HComer and HSender read, so these must be assigned
 * before those classes use them.
 */
package com.Obteto.hopTextAPI.p1;

import com.Obteto.hopTextAPI.p1.bukkit.Metrics;
import com.Obteto.hopTextAPI.p2.HDancer;
import com.Obteto.hopTextAPI.p2.HManager;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;

import java.io.File;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class HM extends JavaPlugin {
	public static FileConfiguration conf, lang;
	public static HManager hta;
	public static File df;
	public static PacketAdapter lp1;
	public static ProtocolManager pm;
	public static Economy econ = null;
	public static boolean isVault = false;
	public static Permission perm = null;
	/**
	 * Evaluated once, when this class is initialized, so PlaceholderAPI counts only if it is
	 * already enabled at that moment.
	 */
	public static boolean papiloaded = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");

	public void onEnable() {
		hta = new HManager();
		// HSender sends every packet through pm, so pm must be set before any send.
		pm = ProtocolLibrary.getProtocolManager();
		HDancer.loadPreDancer();
		df = this.getDataFolder();
		// Defaults are copied only when the data folder is missing entirely. Files deleted from an
		// existing folder are not restored, and saveResource with false never overwrites.
		if (!df.exists()) {
			File filelangf = new File(df, "lang");
			this.getDataFolder().mkdir();
			filelangf.mkdir();

			try {
				this.saveResource("config.yml", false);
				this.saveResource("a/hopchat1.yml", false);
				this.saveResource("a/hoptitle1.yml", false);
				this.saveResource("b/hoptitle2.yml", false);
				this.saveResource("a/hopbar1.yml", false);
				this.saveResource("b/hopbar2.yml", false);
				this.saveResource("a/hopbook1.yml", false);
				this.saveResource("b/hopmodules.yml", false);
				this.saveResource("食用方法(help).yml", false);
				this.saveResource("lang/ZH_CN.yml", false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// isVault is true only when Vault is installed and an Economy provider is registered.
		HM.isVault = this.setupEconomy();
		// The result is discarded, and perm stays null when no Permission provider exists.
		this.setupPermissions();
		// A load failure is caught, so the commands are still registered below.
		try {
			HLoader.reload_conf(hta);
			System.out.println(lang.getString("loadok"));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(lang.getString("loadnotok"));
		}
		Metrics metrics = new Metrics(this);
		// The pie always reports the constant "1".
		metrics.addCustomChart(new Metrics.SimplePie("hta_users", () -> "1"));
		// Created only after loading, so its static copies see HM.lang and HM.papiloaded as they
		// stand now.
		HComer comer = new HComer();
		// One instance serves all three commands, so they share its copy of hta.
		this.getCommand("hta").setExecutor(comer);
		this.getCommand("htab").setExecutor(comer);
		this.getCommand("htas").setExecutor(comer);
		this.getCommand("hta").setTabCompleter(comer);
		this.getCommand("htab").setTabCompleter(comer);
		this.getCommand("htas").setTabCompleter(comer);
		this.getLogger().info("HTA已启动");
	}

	private boolean setupEconomy() {
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if (econ != null) {
			return true;
		}
		return false;
	}

	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = this.getServer().getServicesManager()
				.getRegistration(Permission.class);
		if (permissionProvider != null)
			perm = permissionProvider.getProvider();
		if (perm != null)
			return true;
		return false;
	}

	public void onDisable() {
		// Clears only this plugin's listeners from the handler lists.
		HandlerList.unregisterAll(this);
	}

}
