/*
 * Upgrades config.yml in place to the running plugin version. migrate first repairs legacy '.'
 * recipe keys, then decides whether anything is needed and runs each versioned method in range
 * through the inherited reflective dispatcher. The file is written back only when a migration ran
 * or the repair changed something. migrate and migrate_2_0_0 share repairRecipeKey, which uses
 * normalizeConfigValue to copy nested sections into plain maps.
 */
package io.quavonex.vanguardranks.migrators;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.utils.ResourceManager;
import io.quavonex.vanguardranks.utils.Semver;
import io.quavonex.vanguardranks.utils.SemverUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigMigrator extends ResourceMigrator {

    @Override
    public void migrate(String configVersionStr, String pluginVersionStr) {
        FileConfiguration config = ResourceManager.readResource("config.yml");
        Semver forcedVersion = Semver.parse("0.0.0");
        Semver pluginVersion = Semver.parse(pluginVersionStr);
        Semver configVersion = Semver.parse(configVersionStr);
        // The repair runs before the version gate so a config already at the plugin version can
        // still be fixed and saved.
        boolean repairedRecipe = repairRecipeKey(config);

        // Skip only when the config version is not the 0.0.0 default for a missing version, is at
        // or above the plugin version, and no repair happened; e.g. config 2.0.0 with plugin 2.0.0
        // returns here unless a '.' key was found.
        if (!configVersion.equals(forcedVersion) && (configVersion.isEqual(pluginVersion) || pluginVersion.isLessThan(configVersion)) && !repairedRecipe) {
            return;
        }

        // Only versions both in this range and in versionsToMigrate get a migrate_x_y_z call, in
        // the range's order.
        List<String> possibleVersions = new SemverUtil(20, 20).getRangeOfVersions(configVersionStr, pluginVersionStr);
        List<String> versionsToMigrate = List.of("2.0.0");
        boolean migrated = false;
        for (String version : possibleVersions) {
            if (versionsToMigrate.contains(version)) {
                invokeMigrationMethod(version, config);
                migrated = true;
            }
        }

        if (migrated || repairedRecipe) {
            // The version key is bumped only when something changed, so an untouched older config
            // keeps its old version.
            config.set("version", pluginVersionStr);
            VanguardRanks.getInstance().getLogger().info("Migrated config.yml from version " + configVersionStr + " to " + pluginVersionStr);
            ResourceManager.saveResource("config.yml", config);
        }
    }

    private boolean repairRecipeKey(FileConfiguration config) {
        ConfigurationSection recipeSection = config.getConfigurationSection("menu.gui.recipe");
        boolean changed = false;

        if (recipeSection != null) {
            Map<String, Object> rawRecipeMap = recipeSection.getValues(false);

            if (!rawRecipeMap.isEmpty()) {
                Map<String, Object> sanitizedRecipeMap = new LinkedHashMap<>();
                Object legacyFillerRecipe = null;

                for (Map.Entry<String, Object> entry : rawRecipeMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = normalizeConfigValue(entry.getValue());

                    // Bukkit uses '.' as its path separator, so an empty or '.' key cannot be
                    // addressed by path; the first such value is kept as the filler and later ones
                    // are dropped.
                    if (key == null || key.isEmpty() || ".".equals(key)) {
                        if (legacyFillerRecipe == null) {
                            legacyFillerRecipe = value;
                        }
                        changed = true;
                        continue;
                    }

                    // For duplicate keys the first value wins.
                    if (!sanitizedRecipeMap.containsKey(key)) {
                        sanitizedRecipeMap.put(key, value);
                    }
                }

                // The filler moves to 'R' unless the recipe already defines 'R'.
                if (legacyFillerRecipe != null && !sanitizedRecipeMap.containsKey("R")) {
                    sanitizedRecipeMap.put("R", legacyFillerRecipe);
                }

                if (changed) {
                    // Clearing the whole section first drops the broken keys; the sanitized
                    // entries are then written back in their original order.
                    config.set("menu.gui.recipe", null);

                    for (Map.Entry<String, Object> entry : sanitizedRecipeMap.entrySet()) {
                        config.set("menu.gui.recipe." + entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        List<String> structure = config.getStringList("menu.gui.structure");
        boolean structureChanged = false;

        for (int i = 0; i < structure.size(); i++) {
            String row = structure.get(i);

            // Structure rows must use the recipe's symbol, so '.' becomes 'R'; e.g. "#.#P" turns
            // into "#R#P".
            if (row.contains(".")) {
                structure.set(i, row.replace(".", "R"));
                structureChanged = true;
            }
        }

        if (structureChanged) {
            config.set("menu.gui.structure", structure);
        }

        return changed || structureChanged;
    }

    private Object normalizeConfigValue(Object value) {
        // Nested sections become LinkedHashMaps so the copied values stay usable after the recipe
        // section is cleared.
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> normalized = new LinkedHashMap<>();

            for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
                normalized.put(entry.getKey(), normalizeConfigValue(entry.getValue()));
            }

            return normalized;
        }

        if (value instanceof Map<?, ?> map) {
            Map<String, Object> normalized = new LinkedHashMap<>();

            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Non-string map keys become strings through String.valueOf, e.g. 1 becomes "1".
                String key = String.valueOf(entry.getKey());
                normalized.put(key, normalizeConfigValue(entry.getValue()));
            }

            return normalized;
        }

        return value;
    }

    private void migrate_2_0_0(FileConfiguration config) {
        // The old single webhook must be read before discord.webhook is removed; it fills the
        // default, rank and prestige entries of discord.webhooks, with a fixed fallback string
        // when absent.
        String discordWebhook = config.getString("discord.webhook", "https://discord.com/api/webhooks/1234567890/abcdefghijklmnopqrstuvwxyz");
        // structure is read before repairRecipeKey runs, so its dots are replaced again here and
        // this list is written back through toAdd.
        List<String> structure = config.getStringList("menu.gui.structure");
        repairRecipeKey(config);

        for (int i = 0; i < structure.size(); i++) {
            String row = structure.get(i);

            if (row.contains(".")) {
                structure.set(i, row.replace(".", "R"));
            }
        }

        // Keys to remove
        List<String> toRemove = List.of(
                "discord.webhook"
        );

        // Keys to add with default values
        Map<String, Object> toAdd = Map.of(
                "prestige", Map.of(
                        "enabled", false,
                        "first_prestige_message", true,
                        "variables", Map.of(
                                "check_money", 1,
                                "check_xp", 1,
                                "xp_multiplier", 0
                        )
                ),
                "discord.webhooks", Map.of(
                        "default", discordWebhook,
                        "rank", discordWebhook,
                        "prestige", discordWebhook
                ),
                "menu.gui.structure", structure,
                "menu.gui.recipe.P", Map.of(
                        "icon", "GOLD_INGOT",
                        "function", "PRESTIGE",
                        "display_name", "<gold>Prestige",
                        "lore", List.of(
                                "Prestige %prestige_name%",
                                "",
                                "<gray>Click to prestige",
                                "<gray>and reset your rank progress."
                        )
                )
        );

        // Remove old keys
        for (String path : toRemove) {
            // Removal runs before the additions, and each added path overwrites whatever is stored
            // there, such as an existing prestige section or recipe entry P.
            config.set(path, null);
        }

        // Add/Update keys
        for (Map.Entry<String, Object> entry : toAdd.entrySet()) {
            config.set(entry.getKey(), entry.getValue());
        }
    }

}
