package io.quavonex.vanguardranks.utils;

import io.quavonex.vanguardranks.VanguardRanks;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads and writes the plugin's YAML files in its data folder.
 */
public class ResourceManager {

    /**
     * The file is copied from the jar first when the data folder has none.
     */
    public static FileConfiguration readResource(String name) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public static void saveResource(String name, FileConfiguration config) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        try {
            config.save(new File(plugin.getDataFolder(), name));
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + name, e);
        }
    }
}
