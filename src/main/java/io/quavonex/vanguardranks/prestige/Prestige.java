/*
 * Holds one prestige tier as read from configuration, with Lombok generating a getter for each
 * field, and turns its icon settings into an inventory item on request.
 */
package io.quavonex.vanguardranks.prestige;

import io.quavonex.vanguardranks.utils.ItemStackBuilder;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.Getter;

import org.bukkit.inventory.ItemStack;

@Getter
public class Prestige {

    private final String name;
    private final String displayName;
    private final String prefix;
    /**
     * Zero-based position of the tier in prestiges.yml, which PrestigeManager uses for its next,
     * previous and last lookups.
     */
    private final Integer level;
    private final List<String> lore;
    private final List<String> commands;
    private final Map<String, Object> variables;
    private final String icon;
    private final Integer iconAmount;
    private final Integer iconModelData;
    private final String itemModel;

    public Prestige(String name, String displayName, String prefix, Integer level, List<String> lore, List<String> commands, Map<String, Object> variables, String icon, Integer iconAmount, @Nullable Integer iconData, @Nullable String itemModel) {
        this.name = name;

        this.displayName = displayName;
        this.prefix = prefix;

        this.level = level;

        this.lore = lore;
        this.commands = commands;

        this.variables = variables;

        this.icon = icon;
        this.iconAmount = iconAmount;
        this.iconModelData = iconData;
        this.itemModel = itemModel;
    }

    /**
     * Builds a new ItemStack on every call from the icon material, amount, model data, item model,
     * display name and lore.
     */
    public ItemStack getIconStack() {
        return ItemStackBuilder.valueOf(icon, iconAmount, iconModelData, itemModel, displayName, lore);
    }

}
