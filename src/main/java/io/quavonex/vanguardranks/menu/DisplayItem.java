/*
 * Static icon for menus that shows its stack exactly as given, with no renaming, and cancels
 * clicks so the item can't be taken.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.menu.gui.ItemProvider;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class DisplayItem implements ItemProvider {

    /**
     * Lombok generates getItemStack(), which returns this stack untouched.
     */
    @Getter ItemStack itemStack;

    public DisplayItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        event.setCancelled(true);
    }
}
