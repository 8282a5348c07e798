/*
 * Loads the menu section of the plugin config into fields that the menu code reads through
 * getters: the layout rows, the item recipe, the paging flow, whether to open on the player's
 * current rank, and one display style per rank status. The constructor publishes itself as the
 * static instance before loading. loadConfig can be called again to refresh every field from the
 * current config. When the menu section is absent, the plugin is disabled and all fields keep
 * their previous values, which are null on the first load.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.menu.gui.flows.Flow;
import io.quavonex.vanguardranks.rank.RankStatus;

import java.util.List;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;

public class MenuManager {

    private VanguardRanks plugin;
    /**
     * Set in the constructor, so it points to the most recently built manager.
     */
    @Getter private static MenuManager instance;

    @Getter private Flow flow;
    @Getter private MenuStatus locked;
    @Getter private MenuStatus inProgress;
    @Getter private MenuStatus completed;
    @Getter private MenuStatus current;
    @Getter private MenuStatus ready;
    @Getter private List<String> structure;
    @Getter private StructureRecipe structureRecipe;
    @Getter private Boolean openOnCurrentRank;

    public MenuManager(VanguardRanks plugin) {
        instance = this;
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        ConfigurationSection configurationSection = plugin.getConfig().getConfigurationSection("menu");
        if (configurationSection == null) {
            plugin.getLogger().severe("Menu section is missing in the config.yml.");
            // Disabling the plugin does not stop this method, so the return is what keeps the
            // reads below from running against a null section.
            plugin.getServer().getPluginManager().disablePlugin(plugin);
            return;
        }

        openOnCurrentRank = configurationSection.getBoolean("open_on_current_rank", false);
        structure = configurationSection.getStringList("gui.structure");
        // Enum valueOf needs the exact constant name, case included. An unknown value throws
        // IllegalArgumentException and stops the rest of the load.
        flow = Flow.valueOf(configurationSection.getString("gui.flow", "HORIZONTAL"));
        // If gui.recipe is absent, the section passed here is null, and StructureRecipe receives
        // it as is.
        structureRecipe = new StructureRecipe(configurationSection.getConfigurationSection("gui.recipe"));

        // Each status subsection is used directly, so all five (locked, in_progress, completed,
        // current and ready) must exist under status. Missing numeric keys read as 0, missing
        // lists read as empty lists, missing strings read as null, and display_lore defaults to
        // false.
        ConfigurationSection locked = configurationSection.getConfigurationSection("status.locked");
        this.locked = new MenuStatus(
                RankStatus.LOCKED,
                locked.getString("display_name"),
                locked.getStringList("append_lore"),
                locked.getStringList("prepend_lore"),
                locked.getString("icon"),
                locked.getInt("icon_amount"),
                locked.getInt("icon_model_data"),
                locked.getString("item_model"),
                locked.getBoolean("display_lore", false)
        );

        ConfigurationSection inProgress = configurationSection.getConfigurationSection("status.in_progress");
        this.inProgress = new MenuStatus(
                RankStatus.IN_PROGRESS,
                inProgress.getString("display_name"),
                inProgress.getStringList("append_lore"),
                inProgress.getStringList("prepend_lore"),
                inProgress.getString("icon"),
                inProgress.getInt("icon_amount"),
                inProgress.getInt("icon_model_data"),
                inProgress.getString("item_model"),
                inProgress.getBoolean("display_lore", false)
        );

        ConfigurationSection completed = configurationSection.getConfigurationSection("status.completed");
        this.completed = new MenuStatus(
                RankStatus.COMPLETED,
                completed.getString("display_name"),
                completed.getStringList("append_lore"),
                completed.getStringList("prepend_lore"),
                completed.getString("icon"),
                completed.getInt("icon_amount"),
                completed.getInt("icon_model_data"),
                completed.getString("item_model"),
                completed.getBoolean("display_lore", false)
        );

        ConfigurationSection current = configurationSection.getConfigurationSection("status.current");
        this.current = new MenuStatus(
                RankStatus.CURRENT,
                current.getString("display_name"),
                current.getStringList("append_lore"),
                current.getStringList("prepend_lore"),
                current.getString("icon"),
                current.getInt("icon_amount"),
                current.getInt("icon_model_data"),
                current.getString("item_model"),
                current.getBoolean("display_lore", false)
        );

        ConfigurationSection ready = configurationSection.getConfigurationSection("status.ready");
        this.ready = new MenuStatus(
                RankStatus.READY,
                ready.getString("display_name"),
                ready.getStringList("append_lore"),
                ready.getStringList("prepend_lore"),
                ready.getString("icon"),
                ready.getInt("icon_amount"),
                ready.getInt("icon_model_data"),
                ready.getString("item_model"),
                ready.getBoolean("display_lore", false)
        );
    }
}
