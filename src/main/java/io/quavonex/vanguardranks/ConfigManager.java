/*
 * Reads the plugin's config file into typed fields exposed through Lombok getters, and keeps the
 * last-built manager in a static instance. The constructor writes the default file when none
 * exists and then loads it. Each loadConfig call rereads the file from disk, so calling it again
 * picks up edits.
 */
package io.quavonex.vanguardranks;

import lombok.AccessLevel;
import lombok.Getter;

import org.bukkit.configuration.file.FileConfiguration;

@Getter
public class ConfigManager {
    @Getter(AccessLevel.NONE)
    private VanguardRanks plugin;
    @Getter
    private static ConfigManager instance;

    private Boolean metrics;
    private Boolean rankOnJoin;
    private Boolean rankUpMessage;
    private Integer rankCheckInterval;
    private Boolean alwaysDisplayLore;
    private Boolean prestigeEnabled;
    private Boolean firstPrestigeMessage;

    public ConfigManager(VanguardRanks plugin) {
        instance = this;
        this.plugin = plugin;
        plugin.saveDefaultConfig();
        loadConfig();
    }

    public void loadConfig() {
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();
        rankOnJoin = config.getBoolean("rank_on_join", false);
        rankUpMessage = config.getBoolean("rank_up_message", false);
        // Defaults to -1 when the key is absent, and TaskManager schedules no rank checker for any
        // negative value.
        rankCheckInterval = config.getInt("rank_checker", -1);
        alwaysDisplayLore = config.getBoolean("always_display_lore", false);
        metrics = config.getBoolean("metrics", true);

        prestigeEnabled = config.getBoolean("prestige.enabled", true);
        firstPrestigeMessage = config.getBoolean("prestige.first_prestige_message", true);
    }
}
