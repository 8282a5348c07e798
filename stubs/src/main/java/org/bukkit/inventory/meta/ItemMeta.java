// Stand-in for the Bukkit API (not the real library): an item's name, lore and model data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;

    /**
     * An empty string when no name is set.
     */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * A copy of the lore, or null when there is none.
     */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (displayName != null) {
            text.append(" \"").append(displayName).append("\"");
        }
        if (customModelData != null) {
            text.append(" model ").append(customModelData);
        }
        if (lore != null) {
            for (String line : lore) {
                text.append(" | ").append(line);
            }
        }
        return text.toString();
    }
}
