/*
 * Main plugin class. onEnable builds the managers in dependency order and stores them in public
 * fields that other classes reach through the static instance. reload rebuilds config-driven state
 * in place, and onDisable saves player data and shuts storage down. PlaceholderAPI must be present
 * or nothing is built.
 */
package io.quavonex.vanguardranks;

import io.quavonex.vanguardranks.commands.CommandManager;
import io.quavonex.vanguardranks.hooks.Metrics;
import io.quavonex.vanguardranks.hooks.PAPIHook;
import io.quavonex.vanguardranks.hooks.PAPIPrestigeHook;
import io.quavonex.vanguardranks.hooks.PAPIRankHook;
import io.quavonex.vanguardranks.listeners.OnJoin;
import io.quavonex.vanguardranks.menu.MenuManager;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.migrators.Migrator;
import io.quavonex.vanguardranks.prestige.PrestigeManager;
import io.quavonex.vanguardranks.prestige.PrestigePlayerManager;
import io.quavonex.vanguardranks.rank.RankManager;
import io.quavonex.vanguardranks.rank.RankPlayerManager;
import io.quavonex.vanguardranks.storage.StorageManager;
import io.quavonex.vanguardranks.storage.StorageWriter;

import lombok.Getter;

import org.bukkit.plugin.java.JavaPlugin;

public final class VanguardRanks extends JavaPlugin {
    @Getter
    private static VanguardRanks instance;

    public ConfigManager configManager;
    public DiscordManager discordManager;
    public MenuManager menuManager;
    public StorageManager storageManager;

    public RankManager rankManager;
    public RankPlayerManager rankPlayerManager;

    public PrestigeManager prestigeManager;
    public PrestigePlayerManager prestigePlayerManager;

    private Messages messages;

    private TaskManager taskManager;

    @Override
    public void onEnable() {
        // Set before anything else, because the managers and DiscordManager.send look the plugin
        // up through getInstance.
        instance = this;

        // Check if PlaceholderAPI is installed
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            getLogger().severe("Could not find PlaceholderAPI! This plugin is required.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Runs before ConfigManager reads any configuration.
        Migrator.migrate(getDescription().getVersion());

        // Must come before the other managers. It saves the default config and reloads it, and
        // DiscordManager reads plugin.getConfig without reloading it.
        configManager = new ConfigManager(this);
        menuManager = new MenuManager(this);

        discordManager = new DiscordManager(this);

        storageManager = new StorageManager(this);
        rankManager = new RankManager(this);

        prestigeManager = new PrestigeManager(this);

        rankPlayerManager = new RankPlayerManager();

        prestigePlayerManager = new PrestigePlayerManager();

        messages = new Messages();

        taskManager = new TaskManager();

        new PAPIHook()
            .register();
        new PAPIPrestigeHook()
            .register();
        new PAPIRankHook()
            .register();

        new CommandManager(this);

        // Charts are added only when metrics is true in the config.
        if (configManager.getMetrics()) {
            Metrics metrics = new Metrics(this, 22582);
            addCharts(metrics);
        }

        // Runs after ConfigManager exists, since registerTasks reads the rank check interval from
        // it.
        taskManager.registerTasks();
        getServer()
            .getPluginManager()
            .registerEvents(new OnJoin(), this);
    }

    @Override
    public void onDisable() {
        // If this is true then the plugin was not enabled.
        if (rankPlayerManager == null) {
            return;
        }
        // Saves player ranks and stops the timers, then flushes queued writes before closing
        // storage, so pending writes still reach an open store.
        rankPlayerManager.savePlayerRanks();
        taskManager.cancelTasks();
        StorageWriter.flush();
        if (storageManager != null) {
            storageManager.close();
        }
    }

    /**
     * Each supplier reads the plugin's fields when the chart is collected, so after a reload it
     * reports the replacement managers.
     */
    private void addCharts(Metrics metrics) {
        metrics.addCustomChart(
            new Metrics.SimplePie("flow", () -> menuManager.getFlow().toString())
        );
        metrics.addCustomChart(
            new Metrics.SimplePie(
                "discord_enabled",
                () -> discordManager.getEnabled() ? "enabled" : "disabled"
            )
        );
        metrics.addCustomChart(
            new Metrics.SimplePie("ranks", () -> rankManager.getRanks().size() + "")
        );
        metrics.addCustomChart(
            new Metrics.SimplePie(
                "prestige_enabled",
                () -> configManager.getPrestigeEnabled() ? "enabled" : "disabled"
            )
        );
        metrics.addCustomChart(
            new Metrics.SimplePie(
                "prestiges",
                () -> prestigeManager.getPrestiges().size() + ""
            )
        );
        metrics.addCustomChart(
            new Metrics.SimplePie(
                "storage_adapter",
                () -> storageManager.getAdapterType()
            )
        );
    }

    /**
     * Config is reloaded first because the other loaders read it. The old storage is closed, once
     * its pending writes have run, before a new one opens.
     */
    public void reload() {
        configManager.loadConfig();
        discordManager.loadConfig();
        menuManager.loadConfig();
        StorageWriter.flush();
        if (storageManager != null) {
            storageManager.close();
        }
        // Opens a fresh store after the old one is flushed and closed. The player managers below
        // are pointed at its adapter before they load, so they read from the new store.
        storageManager = new StorageManager(this);
        rankManager.loadRanks();
        prestigeManager.loadPrestiges();

        if (rankPlayerManager != null) {
            rankPlayerManager.updateStorageAdapter(
                storageManager.getStorageAdapter()
            );
            rankPlayerManager.loadPlayerRanks();
        }
        if (prestigePlayerManager != null) {
            prestigePlayerManager.updateStorageAdapter(
                storageManager.getStorageAdapter()
            );
            prestigePlayerManager.loadPlayerPrestige();
        }

        messages.loadMessages();

        // registerTasks cancels the old rank checker first, so a changed interval replaces the
        // timer instead of adding a second one.
        taskManager.registerTasks();
    }
}
