/*
 * Shows a Structure as a chest inventory and turns clicks into ItemProvider calls. open builds a
 * new inventory held by this Gui, places each slot's bound item, then lays the current page of
 * contents over the content slots, recording every placed provider in shown by slot. The static
 * ClickListener finds the Gui through the inventory holder and looks up the clicked slot in shown.
 * open must run before nextPage or previousPage, since it sets the viewer they reopen for.
 */
package io.quavonex.vanguardranks.menu.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A paged chest menu built from a Structure. It holds its inventory, and every click in it is
 * cancelled and handed to the item in the clicked slot.
 */
public class Gui implements InventoryHolder {

    /**
     * The plugin whose click listener is registered; one listener serves every menu.
     */
    private static Plugin listening;

    private final Structure structure;
    private final Map<Integer, ItemProvider> shown = new HashMap<>();
    @Setter
    private String title = "";
    private Inventory inventory;
    private Player viewer;
    private int page;

    public Gui(Structure structure, Plugin plugin) {
        this.structure = structure;
        // Registers the listener only when the plugin differs from the last one recorded, so many
        // menus of one plugin share a single listener.
        if (listening != plugin) {
            Bukkit.getPluginManager().registerEvents(new ClickListener(), plugin);
            listening = plugin;
        }
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    private int getPageCount() {
        int perPage = structure.getContentIndexes().size();
        // Rounds up: 12 contents over 9 content slots gives (12 + 8) / 9 = 2 pages; no contents,
        // or no content slots, still gives one page.
        return perPage == 0 ? 1 : Math.max(1, (structure.getContents().size() + perPage - 1) / perPage);
    }

    /**
     * Opens the menu on the page, kept within the first and last page.
     */
    public void open(Player player, int page) {
        this.viewer = player;
        // Pages count from 0: with 2 pages, asking for page 5 opens page 1 and asking for -1 opens
        // page 0.
        this.page = Math.max(0, Math.min(page, getPageCount() - 1));
        inventory = Bukkit.createInventory(this, structure.getSize(), title);
        // Cleared so providers from the previous page stop answering clicks.
        shown.clear();
        for (int slot = 0; slot < structure.getSize(); slot++) {
            show(slot, structure.getIngredient(slot));
        }
        List<Integer> contentIndexes = structure.getContentIndexes();
        List<ItemProvider> contents = structure.getContents();
        for (int i = 0; i < contentIndexes.size(); i++) {
            // On page 1 with 9 content slots this reads contents 9 to 17; past the end of the list
            // the slot gets null and keeps whatever the ingredient loop put there.
            int index = this.page * contentIndexes.size() + i;
            show(contentIndexes.get(i), index < contents.size() ? contents.get(index) : null);
        }
        player.openInventory(inventory);
    }

    private void show(int slot, ItemProvider item) {
        // The slot stays out of shown, so clicks on it reach no provider.
        if (item == null) {
            return;
        }
        ItemStack itemStack = item.getItemStack();
        shown.put(slot, item);
        inventory.setItem(slot, itemStack);
    }

    public void nextPage() {
        // On the last page this does nothing.
        if (page < getPageCount() - 1) {
            open(viewer, page + 1);
        }
    }

    public void previousPage() {
        if (page > 0) {
            open(viewer, page - 1);
        }
    }

    public static class ClickListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (event.getInventory().getHolder() instanceof Gui gui) {
                // Every click in a menu is cancelled, so items cannot be taken out, even from
                // slots with no provider.
                event.setCancelled(true);
                ItemProvider item = gui.shown.get(event.getSlot());
                if (item != null) {
                    item.handleClick(event.getWhoClicked(), event);
                }
            }
        }
    }
}
