// Stand-in for the Bukkit API (not the real library): a player clicked a slot of an open inventory.
// A click that no handler cancels takes the item out of the slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final int slot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, int slot, Player whoClicked) {
        this.inventory = inventory;
        this.slot = slot;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
