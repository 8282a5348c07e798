/*
 * Loads menu slot templates from a config section, one per key, where the key's first character is
 * the layout ingredient. A key's value may be a full subsection with icon, amount, model data,
 * item model, name, lore and function, or a bare material name that becomes a decorative item.
 * Getters search the loaded list by function and hand out clones.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.utils.ItemStackBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

@Getter
public class StructureRecipe {
    private List<StructureItem> items = new ArrayList<>();

    public StructureRecipe(ConfigurationSection section) {
        for (String key : section.getKeys(false)) {
            // Keys with no value are skipped and produce no item.
            if (section.get(key) == null) continue;
            // An empty key is mapped to "." so that charAt(0) below still has a character to read.
            items.add(loadSection(section, key.isEmpty() ? "." : key));
        }
    }

    private StructureItem loadStack(ConfigurationSection subSection, String ingredient) {
        // Missing settings fall back to defaults: AIR, an amount of 1 and model data 0, while item
        // model and name stay null.
        String material = subSection.getString("icon", "AIR");
        Integer amount = subSection.getInt("icon_amount", 1);
        Integer modelData = subSection.getInt("icon_model_data", 0);
        String itemModel = subSection.getString("item_model");
        String displayName = subSection.getString("display_name");
        List<String> lore = subSection.getStringList("lore");

        StructureFunction function = StructureFunction.fromString(subSection.getString("function", "DECORATIVE"));

        ItemStack itemStack = ItemStackBuilder.valueOf(
            material,
            amount,
            modelData,
            itemModel,
            displayName,
            lore
        );

        StructureItem structureItem = new StructureItem();
        // Only the first character counts, so a key "ab" gives ingredient 'a'.
        structureItem.setIngredient(ingredient.charAt(0));
        structureItem.setItemStack(itemStack);
        structureItem.setFunction(function);

        return structureItem;
    }

    /**
     * Handles a value that is only a material name: amount 1, no meta settings, and always
     * DECORATIVE.
     */
    private StructureItem loadStack(String material, String ingredient) {
        StructureFunction function = StructureFunction.DECORATIVE;

        ItemStack itemStack = ItemStackBuilder.valueOf(
            material,
            1,
            null,
            null,
            null,
            null
        );

        StructureItem structureItem = new StructureItem();
        structureItem.setIngredient(ingredient.charAt(0));
        structureItem.setItemStack(itemStack);
        structureItem.setFunction(function);

        return structureItem;
    }

    private StructureItem loadSection(ConfigurationSection section, String subSection) {
        try {
            // Bukkit's getConfigurationSection returns null for a non-section value, so the first
            // loadStack throws on it and control falls through to the material-name form.
            return loadStack(section.getConfigurationSection(subSection), subSection);
        } catch (NullPointerException e) {
            // Not a section: the value is a plain material name
            return loadStack(section.getString(subSection, "AIR"), subSection);
        }
    }

    /**
     * Clones each match so that callers can change the returned items without altering the loaded
     * templates.
     */
    private List<StructureItem> findByFunction(StructureFunction function) {
        List<StructureItem> items = new ArrayList<>();
        for (StructureItem item : this.items) {
            if (item.getFunction() == function) {
                items.add(item.clone());
            }
        }
        return items;
    }

    public List<StructureItem> getDecorativeItems() {
        return findByFunction(StructureFunction.DECORATIVE);
    }

    /**
     * Takes the first RANK entry in key order and throws IllegalStateException when there is none;
     * the single-item getters below follow the same rule for their own functions.
     */
    public StructureItem getRankItem() {
        return findByFunction(StructureFunction.RANK).stream().findFirst()
            .orElseThrow(() -> new IllegalStateException("No rank item found in the structure recipe."));
    }

    public StructureItem getPlayerItem() {
        return findByFunction(StructureFunction.PLAYER).stream().findFirst()
            .orElseThrow(() -> new IllegalStateException("No player item found in the structure recipe."));
    }

    public StructureItem getBackItem() {
        return findByFunction(StructureFunction.BACK).stream().findFirst()
            .orElseThrow(() -> new IllegalStateException("No back item found in the structure recipe."));
    }

    public StructureItem getCloseItem() {
        return findByFunction(StructureFunction.CLOSE).stream().findFirst()
            .orElseThrow(() -> new IllegalStateException("No close item found in the structure recipe."));
    }

    public StructureItem getForwardItem() {
        return findByFunction(StructureFunction.FORWARD).stream().findFirst()
            .orElseThrow(() -> new IllegalStateException("No forward item found in the structure recipe."));
    }

    public StructureItem getPrestigeItem() {
        return findByFunction(StructureFunction.PRESTIGE).stream().findFirst()
                .orElseThrow(() -> new IllegalStateException("No prestige item found in the structure recipe."));
    }

    /**
     * Returns every loaded item except RANK ones, uncloned, so changes to these objects reach the
     * stored templates.
     */
    public List<StructureItem> getStructuralItems() {
        return items.stream()
            .filter(item -> item.getFunction() != StructureFunction.RANK)
            .collect(Collectors.toList());
    }
}
