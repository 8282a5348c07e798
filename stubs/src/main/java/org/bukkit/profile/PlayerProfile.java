// Stand-in for the Bukkit API (not the real library): a player profile holding skin textures.
package org.bukkit.profile;

public class PlayerProfile {
    private PlayerTextures textures = new PlayerTextures();

    public PlayerTextures getTextures() {
        return textures;
    }

    public void setTextures(PlayerTextures textures) {
        this.textures = textures;
    }
}
