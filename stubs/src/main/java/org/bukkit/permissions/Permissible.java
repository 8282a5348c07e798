// Stand-in for the Bukkit API (not the real library): something that holds permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);

    boolean isOp();
}
