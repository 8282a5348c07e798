// Stand-in for the Bukkit API (not the real library): the meta of a player head.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;
import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
    private String owner;

    public void setOwningPlayer(OfflinePlayer player) {
        this.owner = player == null ? null : player.getName();
    }

    public void setOwnerProfile(PlayerProfile profile) {
        this.owner = profile == null ? null : "skin " + profile.getTextures().getSkin();
    }

    @Override
    public String toString() {
        return (owner == null ? "" : " head of " + owner) + super.toString();
    }
}
