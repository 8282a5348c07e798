// Stand-in for the Bukkit API (not the real library): a stack of one material with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * A copy of the meta, or null for air. Changes show only after setItemMeta.
     */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        if (meta == null) {
            return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        }
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * MATERIAL xAMOUNT "name" and the lore lines, as the console shows an item.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type + " x" + amount);
        if (meta != null) {
            text.append(meta);
        }
        return text.toString();
    }
}
