/*
 * Upgrades save.yml using the config.yml version as its marker. It applies the same gate and
 * version range as the config migration, lets migrate_2_0_0 rewrite entries, and saves the file
 * only if a migration ran.
 */
package io.quavonex.vanguardranks.migrators;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.utils.ResourceManager;
import io.quavonex.vanguardranks.utils.Semver;
import io.quavonex.vanguardranks.utils.SemverUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class SaveMigrator extends ResourceMigrator {

    @Override
    public void migrate(String configVersionStr, String pluginVersionStr) {
        FileConfiguration save = ResourceManager.readResource("save.yml");
        Semver forcedVersion = Semver.parse("0.0.0");
        Semver pluginVersion = Semver.parse(pluginVersionStr);
        Semver configVersion = Semver.parse(configVersionStr);

        // There is no repair step here, so a config version other than 0.0.0 that is at or above
        // the plugin version ends the migration.
        if (!configVersion.equals(forcedVersion) && (configVersion.isEqual(pluginVersion) || pluginVersion.isLessThan(configVersion))) {
            return;
        }

        List<String> possibleVersions = new SemverUtil(20, 20).getRangeOfVersions(configVersionStr, pluginVersionStr);
        List<String> versionsToMigrate = List.of("2.0.0");
        boolean migrated = false;
        for (String version : possibleVersions) {
            if (versionsToMigrate.contains(version)) {
                invokeMigrationMethod(version, save);
                migrated = true;
            }
        }

        // No version is written into save.yml; the decision relies on the config version alone.
        if (migrated) {
            VanguardRanks.getInstance().getLogger().info("Migrated legacy save.yml from version " + configVersionStr + " to " + pluginVersionStr);
            ResourceManager.saveResource("save.yml", save);
        }
    }

    private void migrate_2_0_0(FileConfiguration config) {
        // map current save
        for (String key : config.getKeys(false)) {
            Object value = config.get(key);
            // Each top-level string value is wrapped in a map under "rank"; e.g. abc: VIP becomes
            // abc: {rank: VIP}. Entries already holding sections are left as they are.
            if (value instanceof String) {
                config.set(key, Map.of(
                    "rank", value
                ));
            }
        }
    }

}
