package io.quavonex.vanguardranks.messages;

import org.bukkit.OfflinePlayer;

public class PlayerPlaceholder implements Placeholder {

    /**
     * Fills %player% with the player's name. A null player, or one whose name the server does not
     * know, leaves the message unchanged.
     */
    public static String setPlaceholders(OfflinePlayer player, String message) {
        if (player == null || player.getName() == null) {
            return message;
        }
        return message.replace("%player%", player.getName());
    }

}
