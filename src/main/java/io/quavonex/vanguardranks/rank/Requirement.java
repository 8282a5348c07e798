/*
 * Describes one rank condition: a PlaceholderAPI placeholder whose resolved value is compared with
 * a configured value using the requirement's eval. Both sides are parsed by the same type, giving
 * Double for NUMBER, Boolean for BOOLEAN and String for TEXT, before comparing. A configured value
 * wrapped in percent signs is first filled with the player's prestige and rank through
 * VariablePlaceholder. Failed resolution or parsing makes the check fail with a logged warning
 * rather than throwing.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;
import io.quavonex.vanguardranks.messages.VariablePlaceholder;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.prestige.PrestigePlayerManager;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

import lombok.Getter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public class Requirement {
    /**
     * Matches any remaining %...% token, used to spot placeholders PlaceholderAPI left unresolved.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("%[^%]+%");
    @Getter
    private final String placeholder;
    @Getter
    private final RequirementType type;
    @Getter
    private final RequirementEval eval;
    @Getter
    private final String prestige;
    @Getter
    private final String guiMessage;
    @Getter
    private final String denyMessage;
    /**
     * Kept as given and converted on each use through its string form, so placeholders in it are
     * resolved per player.
     */
    private final Object value;

    public Requirement(String placeholder, RequirementType type, RequirementEval eval, Object value, String guiMessage, String denyMessage, @Nullable String prestige) {
        this.placeholder = placeholder;
        this.type = type;
        this.eval = eval;
        this.value = value;
        this.guiMessage = guiMessage;
        this.denyMessage = denyMessage;
        this.prestige = prestige;
    }

    /**
     * Returns the configured value resolved for this player and parsed by type.
     */
    public Object getValue(OfflinePlayer sender){
        return valueOf(value.toString(), sender);
    }

    private Object valueOf(String value, OfflinePlayer sender){
        // Only a whole value starting and ending with a percent sign is filled, and only when a
        // player is given.
        if(sender != null && value.startsWith("%") && value.endsWith("%")){
            Prestige prestige =  PrestigePlayerManager.getInstance().getPlayerPrestige(sender);
            Rank rank = RankPlayerManager.getInstance().getPlayerRank(sender);
            value = VariablePlaceholder.setPlaceholders(sender, prestige, rank, value);
        }

        if (type == RequirementType.NUMBER) {
            // A blank number reads as 0.0; other non-numeric text throws NumberFormatException,
            // which check catches.
            return Double.valueOf(value.isBlank() ? "0.0" : value);
        }
        else if (type == RequirementType.BOOLEAN) {
            // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" read as false.
            return Boolean.valueOf(value.isBlank() ? "false" : value);
        }
        else {
            return value;
        }
    }

    /**
     * Resolves the placeholder for the player; if any %...% token survives, the expansion is
     * treated as missing and the check fails.
     */
    public boolean check(OfflinePlayer sender) {
        String placeholderStrValue = PlaceholderAPI.setPlaceholders(sender, this.placeholder);

        if (PLACEHOLDER_PATTERN.matcher(placeholderStrValue).find()) {
            VanguardRanks.getInstance().getLogger().warning(Messages.withPrefix("Invalid placeholder: " + this.placeholder + "\nConsider checking your placeholder expansions."));
            return false;
        }

        try {
            Object requiredValue = valueOf(value.toString(), sender);
            // The resolved placeholder is parsed with the same type as the required value, so for
            // NUMBER "5" and "5.0" both become 5.0 and compare EQUAL.
            Object placeholderValue = valueOf(placeholderStrValue, sender);

            switch (this.eval) {
                case EQUAL:
                    return placeholderValue.equals(requiredValue);
                case NOT_EQUAL:
                    return !placeholderValue.equals(requiredValue);
                // Ordering evals need numbers; with type TEXT the cast throws ClassCastException
                // and the check fails through the catch below.
                case GREATER:
                    return ((Number) placeholderValue).doubleValue() > ((Number) requiredValue).doubleValue();
                case LESSER:
                    return ((Number) placeholderValue).doubleValue() < ((Number) requiredValue).doubleValue();
                case GREATER_EQUAL:
                    return ((Number) placeholderValue).doubleValue() >= ((Number) requiredValue).doubleValue();
                case LESSER_EQUAL:
                    return ((Number) placeholderValue).doubleValue() <= ((Number) requiredValue).doubleValue();
                default:
                    return false;
            }
        } catch (ClassCastException | NumberFormatException e) {
            VanguardRanks.getInstance().getLogger().warning(Messages.withPrefix("Requirement '" + this.placeholder + "' (" + this.eval + ") could not be evaluated: " + e.getMessage()));
            return false;
        }
    }
}
