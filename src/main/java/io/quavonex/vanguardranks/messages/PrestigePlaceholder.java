package io.quavonex.vanguardranks.messages;

import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.prestige.PrestigeManager;

import java.util.HashMap;

public class PrestigePlaceholder implements Placeholder {

    /**
     * Fills prestige tokens in message. A null prestige returns the message unchanged, and a
     * missing next or previous prestige yields empty strings.
     */
    public static String setPlaceholders(Prestige prestige, String message) {
        if (prestige == null) {
            return message;
        }
        HashMap<String, String> placeholders = new HashMap<>();
        PrestigeManager prestigeManager = PrestigeManager.getInstance();
        Prestige nextPrestige = prestigeManager.getNextPrestige(prestige);
        Prestige previousPrestige = prestigeManager.getPreviousPrestige(prestige);
        // Prestige name is the codename of the prestige (ex: VIP)
        placeholders.put("%prestige_name%", prestige.getName());
        // Empty string rather than null, because String.replace rejects a null replacement.
        placeholders.put("%prestige_next_name%", nextPrestige != null ? nextPrestige.getName() : "");
        placeholders.put("%prestige_previous_name%", previousPrestige != null ? previousPrestige.getName() : "");

        // Prestige display name is the name of the prestige displayed to the user (ex: &4VIP)
        placeholders.put("%prestige_display_name%", prestige.getDisplayName());
        placeholders.put("%prestige_next_display_name%", nextPrestige != null ? nextPrestige.getDisplayName() : "");
        placeholders.put("%prestige_previous_display_name%", previousPrestige != null ? previousPrestige.getDisplayName() : "");

        // Prestige prefix is the prefix of the prestige (ex: [VIP])
        placeholders.put("%prestige_prefix%", prestige.getPrefix());
        placeholders.put("%prestige_next_prefix%", nextPrestige != null ? nextPrestige.getPrefix() : "");
        placeholders.put("%prestige_previous_prefix%", previousPrestige != null ? previousPrestige.getPrefix() : "");

        // Prestige level is the level of the prestige (ex: 1)
        placeholders.put("%prestige_level%", String.valueOf(prestige.getLevel()));
        placeholders.put("%prestige_next_level%", nextPrestige != null ? String.valueOf(nextPrestige.getLevel()) : "");
        placeholders.put("%prestige_previous_level%", previousPrestige != null ? String.valueOf(previousPrestige.getLevel()) : "");

        // Prestige variables are variables added for a prestige level (ex: check_money: 500)
        prestige.getVariables().forEach((key, value) -> placeholders.put("%prestige_var_" + key + "%", String.valueOf(value)));

        // Every key is wrapped in % on both ends, so no built-in key is a substring of another,
        // and replacement order does not change those results.
        for (String placeholder : placeholders.keySet()) {
            message = message.replace(placeholder, placeholders.get(placeholder));
        }
        return message;
    }

}
