/*
 * Menu button that moves the open GUI back one page. It shows its stored stack renamed to the
 * formatted previous-page text, and a click asks the inventory's holder to step back.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.menu.gui.Gui;
import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.messages.Messages;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class BackItem implements ItemProvider {

    ItemStack itemStack;

    public BackItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        // getItemMeta hands back a copy, so the new name only takes effect through the setItemMeta
        // call below.
        ItemMeta itemMeta = itemStack.getItemMeta();

        if (itemMeta == null) {
            return itemStack;
        }

        itemMeta.setDisplayName(Messages.format(Messages.guiPrevious));
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        // The clicked inventory's holder must be a Gui, because any other holder makes this cast
        // throw.
        Gui gui = (Gui) event.getInventory().getHolder();
        gui.previousPage();
    }
}
