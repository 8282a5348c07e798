package io.quavonex.vanguardranks.menu.gui;

import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * One item of a menu: what its slot shows and what a click on it does.
 */
public interface ItemProvider {

    ItemStack getItemStack();

    void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event);

    /**
     * Fills the item's text for a player. Items that show no player text leave it as it is.
     */
    default void hidrate(@NotNull OfflinePlayer player, Prestige playerPrestige, Rank playerRank) {
    }
}
