// Stand-in for the Bukkit API (not the real library): the materials the plug-in's files name.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    PLAYER_HEAD,
    ARROW,
    BARRIER,
    GOLD_INGOT,
    IRON_INGOT,
    DIAMOND,
    EMERALD,
    NETHER_STAR,
    WOODEN_SWORD,
    STONE_SWORD,
    IRON_SWORD,
    DIAMOND_SWORD,
    GRAY_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE,
    ORANGE_STAINED_GLASS_PANE,
    LIME_STAINED_GLASS_PANE,
    GREEN_STAINED_GLASS_PANE,
    YELLOW_STAINED_GLASS_PANE;

    /**
     * Null for a name that is no material.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
