// Stand-in for bStats Metrics (relocated into the plug-in's package): keeps the charts it is given
// and sends nothing.
package com.Obteto.hopTextAPI.p1.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public static final Map<String, Callable<String>> charts = new LinkedHashMap<>();

	public Metrics(JavaPlugin plugin) {
	}

	public void addCustomChart(SimplePie chart) {
		charts.put(chart.chartId, chart.callable);
	}

	public static class SimplePie {
		final String chartId;
		final Callable<String> callable;

		public SimplePie(String chartId, Callable<String> callable) {
			this.chartId = chartId;
			this.callable = callable;
		}
	}
}
