package io.quavonex.vanguardranks.hooks;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for this plugin. The jar relocates bStats into the plugin's own package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    /**
     * A pie chart with one value, read from the callable each time data is sent.
     */
    public static class SimplePie extends org.bstats.charts.SimplePie {
        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }
}
