/*
 * Fills a requirement message for a player with status, required and current values, in both
 * %token% and {token} forms. It then lets PlaceholderAPI resolve what remains, including
 * placeholders built from the substituted values.
 */
package io.quavonex.vanguardranks.messages;

import io.quavonex.vanguardranks.rank.Requirement;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public class RequirementPlaceholder implements Placeholder {

    private static final Pattern REQUIRED_PATTERN = Pattern.compile("%.*(\\{required\\}).*%");
    private static final Pattern CURRENT_PATTERN = Pattern.compile("%.*(\\{current\\}).*%");

    public static String setPlaceholders(String message, Requirement requirement, OfflinePlayer player) {
        HashMap<String, String> placeholders = new HashMap<>();
        boolean check = requirement.check(player.getPlayer());
        // The current value is the requirement's own placeholder string resolved by PlaceholderAPI
        // for this player; the required value comes from the requirement itself.
        String pValue = PlaceholderAPI.setPlaceholders(player, requirement.getPlaceholder());
        String value = requirement.getValue(player).toString();

        // Blank values get a type default, 0 for NUMBER and false for BOOLEAN; other types keep
        // blanks.
        switch (requirement.getType()) {
            case NUMBER -> {
                pValue = pValue.isBlank() ? "0" : pValue;
                value = value.isBlank() ? "0" : value;
            }
            case BOOLEAN -> {
                pValue = pValue.isBlank() ? "false" : pValue;
                value = value.isBlank() ? "false" : value;
            }
        }

        placeholders.put("%status%", check ? Messages.statusTrue : Messages.statusFalse);
        placeholders.put("%required%", value);
        placeholders.put("%current%", pValue);

        for (String placeholder : placeholders.keySet()) {
            message = message.replace(placeholder, placeholders.get(placeholder));
        }

        // group(1) is always "{required}" and String.replace swaps every occurrence, but only when
        // one sits inside a %...% span; e.g. "%x_{required}%" with required 500 becomes "%x_500%"
        // for the final PlaceholderAPI pass.
        Matcher matcher = REQUIRED_PATTERN.matcher(message);

        if (matcher.find()) {
            message = message.replace(matcher.group(1), value);
        }


        matcher = CURRENT_PATTERN.matcher(message);

        if (matcher.find()) {
            message = message.replace(matcher.group(1), pValue);
        }

        return PlaceholderAPI.setPlaceholders(player, message);
    }

}
