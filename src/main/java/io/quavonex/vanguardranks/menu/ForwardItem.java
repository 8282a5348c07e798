/*
 * Menu button that moves the open GUI forward one page. It shows its stored stack renamed to the
 * formatted next-page text, and a click asks the inventory's holder to advance.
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

public class ForwardItem implements ItemProvider {

    ItemStack itemStack;

    public ForwardItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        ItemMeta itemMeta = itemStack.getItemMeta();

        // Without meta there is nowhere to put a name, so the stack goes back as it is.
        if (itemMeta == null) {
            return itemStack;
        }

        itemMeta.setDisplayName(Messages.format(Messages.guiNext));
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        // The holder must be a Gui, or this cast throws.
        Gui gui = (Gui) event.getInventory().getHolder();
        gui.nextPage();
    }
}
