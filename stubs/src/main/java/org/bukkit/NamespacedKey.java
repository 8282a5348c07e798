// Stand-in for the Bukkit API (not the real library): a namespace:key pair.
package org.bukkit;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    /**
     * "key" means "minecraft:key". Null when either part holds other characters than [a-z0-9._-]
     * (and '/' in the key).
     */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        String namespace = parts.length == 2 ? parts[0] : "minecraft";
        String key = parts[parts.length - 1];
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
            return null;
        }
        return new NamespacedKey(namespace, key);
    }
}
