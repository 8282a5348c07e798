/*
 * Runs the config and then the save migration, both given the config.yml version read beforehand
 * (0.0.0 when missing), so a rewritten config version never changes the save decision.
 */
package io.quavonex.vanguardranks.migrators;

import io.quavonex.vanguardranks.utils.ResourceManager;

import org.bukkit.configuration.file.FileConfiguration;

public class Migrator {

    public static void migrate(String pluginVersion) {
        FileConfiguration config = ResourceManager.readResource("config.yml");
        String configVersion = config.getString("version", "0.0.0");
        
        new ConfigMigrator().migrate(configVersion, pluginVersion);
        new SaveMigrator().migrate(configVersion, pluginVersion);
    }

}
