/*
 * Filler slot for menus that shows its stack with a blank name and cancels every click.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.menu.gui.ItemProvider;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class DecorativeItem implements ItemProvider {

    ItemStack itemStack;

    public DecorativeItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        ItemMeta itemMeta = itemStack.getItemMeta();

        if (itemMeta == null) {
            return itemStack;
        }

        // The section sign followed by r is Minecraft's formatting-reset code, so the name renders
        // empty instead of falling back to the item's default name.
        itemMeta.setDisplayName("\u00a7r");
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        event.setCancelled(true);
    }
}
