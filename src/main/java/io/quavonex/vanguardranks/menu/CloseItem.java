/*
 * Menu button that closes the clicking player's inventory. It shows its stored stack renamed to
 * the formatted close text.
 */
package io.quavonex.vanguardranks.menu;

import io.quavonex.vanguardranks.menu.gui.ItemProvider;
import io.quavonex.vanguardranks.messages.Messages;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class CloseItem implements ItemProvider {

    ItemStack itemStack;

    public CloseItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        ItemMeta itemMeta = itemStack.getItemMeta();

        // Stacks without meta, such as air, cannot carry a name, so the stack is returned
        // unchanged.
        if (itemMeta == null) {
            return itemStack;
        }

        // The name is written into the stored stack, so every call rewrites the same instance.
        itemMeta.setDisplayName(Messages.format(Messages.guiClose));
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public void handleClick(@NotNull Player player, @NotNull InventoryClickEvent event) {
        player.closeInventory();
    }
}
