/*
 * Immutable bundle describing how a rank in one status is drawn in the menu: its status, display
 * name, two lore lists, a flag for showing lore, and icon settings. getIconStack turns the icon
 * fields into an ItemStack through ItemStackBuilder.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.rank.RankStatus;
import io.quavonex.vanguardranks.utils.ItemStackBuilder;

import java.util.List;

import lombok.Getter;

import org.bukkit.inventory.ItemStack;

public class MenuStatus {

    @Getter private final RankStatus status;
    @Getter private final String displayName;
    @Getter private final List<String> appendLore;
    @Getter private final List<String> prependLore;
    /**
     * Stored as a primitive, so a null Boolean passed to the constructor throws on unboxing.
     */
    @Getter private final boolean displayLore;
    @Getter private final String icon;
    @Getter private final Integer iconAmount;
    @Getter private final Integer iconModelData;
    @Getter private final String itemModel;

    public MenuStatus(
            RankStatus status,
            String displayName,
            List<String> appendLore,
            List<String> prependLore,
            String icon,
            Integer iconAmount,
            Integer iconModelData,
            String itemModel,
            Boolean displayLore
    ) {
        this.status = status;
        this.displayName = displayName;
        this.appendLore = appendLore;
        this.prependLore = prependLore;
        this.icon = icon;
        this.iconAmount = iconAmount;
        this.iconModelData = iconModelData;
        this.itemModel = itemModel;
        this.displayLore = displayLore;
    }

    public ItemStack getIconStack() {
        // Icon, amount, model data and item model come straight from config, and the two trailing
        // builder arguments are left null.
        return ItemStackBuilder.valueOf(icon, iconAmount, iconModelData, itemModel, null, null);
    }
}
