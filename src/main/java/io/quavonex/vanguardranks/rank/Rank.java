/*
 * Holds one rank as loaded from the rank configuration, with its position in the ladder, the
 * requirements for reaching it, the commands run on promotion and the fields used to draw its menu
 * icon.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.utils.ItemStackBuilder;

import java.util.List;

import javax.annotation.Nullable;

import lombok.Getter;

import org.bukkit.inventory.ItemStack;

@Getter
public class Rank {
    private final String name;
    private final String displayName;
    private final String prefix;
    /**
     * Zero-based position of the rank's key in the configuration; neighbouring ranks are found by
     * adding or subtracting one.
     */
    private final Integer order;
    private final List<Requirement> requirements;
    private final List<String> lore;
    private final List<String> commands;
    private final String icon;
    private final Integer iconAmount;
    private final Integer iconModelData;
    private final String itemModel;

    public Rank(String name, String displayName, String prefix, Integer order, List<Requirement> requirements, List<String> lore, List<String> commands, String icon, Integer iconAmount, @Nullable Integer iconData, @Nullable String itemModel) {
        this.name = name;
        this.displayName = displayName;
        this.prefix = prefix;
        this.order = order;
        this.requirements = requirements;
        this.lore = lore;
        this.commands = commands;
        this.icon = icon;
        this.iconAmount = iconAmount;
        this.iconModelData = iconData;
        this.itemModel = itemModel;
    }


    /**
     * Builds a new icon item on each call from the icon material, amount, model data and item
     * model, with the display name and lore.
     */
    public ItemStack getIconStack(){
        return ItemStackBuilder.valueOf(icon, iconAmount, iconModelData, itemModel, displayName, lore);
    }

}
