/*
 * Loads the prestige tiers from prestiges.yml into a list and answers lookups by name or level
 * over it. Since a tier's level is its position in the file, next, previous, first and last are
 * found by level arithmetic. Each tier's variables are normalized to the keys of the main config's
 * "prestige.variables" section.
 */
package io.quavonex.vanguardranks.prestige;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.utils.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.configuration.file.FileConfiguration;

public class PrestigeManager {

    VanguardRanks plugin;

    @Getter
    private static PrestigeManager instance;

    @Getter
    private List<Prestige> prestiges;

    @Getter
    @Setter
    private Map<String, Object> defaultVariables;

    public PrestigeManager(VanguardRanks plugin) {
        instance = this;
        this.plugin = plugin;

        loadPrestiges();
    }

    public void loadPrestiges() {
        prestiges = new ArrayList<>();

        FileConfiguration config = ResourceManager.readResource("prestiges.yml");
        FileConfiguration mainConfig = plugin.getConfig();

        // Defaults stay null when the main config has no such section; the merge below then treats
        // them as an empty key set.
        defaultVariables = mainConfig.getConfigurationSection("prestige.variables") != null ? mainConfig.getConfigurationSection("prestige.variables").getValues(false) : null;

        for (String prestige : config.getKeys(false)) {
            String prefix = config.getString(prestige + ".prefix");
            String displayName = config.getString(prestige + ".display_name");

            String icon = config.getString(prestige + ".icon", "STONE");
            Integer iconAmount = config.getInt(prestige + ".icon_amount", 1);
            // getInt without a default yields 0 when the key is absent, so this value is never
            // null even though the constructor parameter allows it.
            Integer iconModelData = config.getInt(prestige + ".icon_model_data");
            String itemModel = config.getString(prestige + ".item_model");

            // The level is the prestige's position in prestiges.yml
            Integer level = new ArrayList<>(config.getKeys(false)).indexOf(prestige);

            List<String> lore = config.getStringList(prestige + ".lore");
            List<String> commands = config.getStringList(prestige + ".commands");

            Map<String, Object> vars = config.getConfigurationSection(prestige + ".variables") != null ? config.getConfigurationSection(prestige + ".variables").getValues(false) : new HashMap<>();

            Set<String> defaultKeys = defaultVariables != null ? defaultVariables.keySet() : new HashSet<>();
            Set<String> prestigeKeys = vars != null ? vars.keySet() : new HashSet<>();

            // Iterates over a copy because prestigeKeys is the live key set of vars, and removing
            // entries while iterating it directly would throw ConcurrentModificationException.
            for (String key : new ArrayList<>(prestigeKeys)) {
                if (!defaultKeys.contains(key)) {
                    vars.remove(key);
                    plugin.getLogger().warning("Prestige '" + prestige + "' has a variable '" + key + "' that is not defined in the default variables. This variable will be ignored.");
                }
            }

            // Example: defaults {money, tokens} and a tier with {money, xp} end as {money,
            // tokens}, with xp dropped and logged and tokens copied from the defaults.
            for (String key : defaultKeys) {
                if (!prestigeKeys.contains(key)) {
                    vars.put(key, defaultVariables.get(key));
                }
            }

            prestiges.add(new Prestige(prestige, displayName, prefix, level, lore, commands, vars, icon, iconAmount, iconModelData, itemModel));
        }
    }

    public Prestige getPrestige(String name) {
        return prestiges.stream().filter(prestige -> prestige.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Prestige getPrestigeByLevel(int level) {
        return prestiges.stream().filter(prestige -> prestige.getLevel().equals(level)).findFirst().orElse(null);
    }

    public Prestige getNextPrestige(Prestige prestige) {
        return getPrestigeByLevel(prestige.getLevel() + 1);
    }

    public Prestige getPreviousPrestige(Prestige prestige) {
        return getPrestigeByLevel(prestige.getLevel() - 1);
    }

    public Prestige getFirstPrestige() {
        return getPrestigeByLevel(0);
    }

    public Prestige getLastPrestige() {
        // Relies on levels running from 0 to size minus 1; with an empty list this asks for level
        // -1 and returns null.
        return getPrestigeByLevel(prestiges.size() - 1);
    }

}
