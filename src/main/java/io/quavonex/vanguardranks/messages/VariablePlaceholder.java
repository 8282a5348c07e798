/*
 * Replaces a prestige's variables in a message, then resolves PlaceholderAPI placeholders for the
 * player; without a prestige only the PlaceholderAPI pass runs.
 */
package io.quavonex.vanguardranks.messages;

import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public class VariablePlaceholder implements Placeholder {
    
    public static String setPlaceholders(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        if (prestige == null) {
            return PlaceholderAPI.setPlaceholders(player, message);
        }
        // Each variable has two spellings; with check_money: 500, both
        // "%prestige_var_check_money%" and "{prestige_var_check_money}" become "500".
        for (String key : prestige.getVariables().keySet()) {
            String percentagePlaceholder = "%prestige_var_" + key + "%";
            String bracketPlaceholder = "{prestige_var_" + key + "}";

            message = message.replace(percentagePlaceholder, prestige.getVariables().get(key).toString());
            message = message.replace(bracketPlaceholder, prestige.getVariables().get(key).toString());
        }

        return PlaceholderAPI.setPlaceholders(player, message);
    }

}
