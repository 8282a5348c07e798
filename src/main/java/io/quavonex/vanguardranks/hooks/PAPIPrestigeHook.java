/*
 * Answers PlaceholderAPI requests under the prestige identifier with a player's current, next and
 * previous prestige from PrestigePlayerManager and PrestigeManager. Unlike PAPIHook, the next or
 * previous prestige is fetched only inside the case that needs it. Parameters starting with var_
 * read the prestige's variable map, and unknown parameters return null once a prestige exists.
 */
package io.quavonex.vanguardranks.hooks;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.prestige.PrestigeManager;
import io.quavonex.vanguardranks.prestige.PrestigePlayerManager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class PAPIPrestigeHook extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        // Placeholders take the form %prestige_<params>%, e.g. %prestige_next_level% arrives as
        // "next_level".
        return "prestige";
    }

    @Override
    public @NotNull String getAuthor() {
        return "rankdev";
    }

    @Override
    public @NotNull String getVersion() {
        VanguardRanks plugin = VanguardRanks.getInstance();

        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Stays registered across PlaceholderAPI expansion reloads.
        return true;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        // No player means an empty result.
        if (player == null) return "";

        PrestigePlayerManager prestigePlayerManager = PrestigePlayerManager.getInstance();
        PrestigeManager prestigeManager = PrestigeManager.getInstance();

        Prestige prestige = prestigePlayerManager.getPlayerPrestige(player);

        // Without a prestige every param returns "", including unknown ones and var_ keys.
        // PAPIHook returns null for unknown ones instead.
        if (prestige == null) return "";

        // nextPrestige and previousPrestige are declared in the first cases that use them; Java
        // scopes such declarations over the whole switch but leaves them unassigned in later
        // cases, so each later case assigns before reading.
        switch (params) {
            case "name":
                return prestige != null ? prestige.getName() : "";
            case "next_name":
                // The neighbour lookup may return null, which gives an empty string.
                Prestige nextPrestige = prestigeManager.getNextPrestige(prestige);
                return nextPrestige != null ? nextPrestige.getName() : "";
            case "previous_name":
                Prestige previousPrestige = prestigeManager.getPreviousPrestige(prestige);
                return previousPrestige != null ? previousPrestige.getName() : "";
            case "display_name":
                return prestige != null ? prestige.getDisplayName() : "";
            case "next_display_name":
                nextPrestige = prestigeManager.getNextPrestige(prestige);
                return nextPrestige != null ? nextPrestige.getDisplayName() : "";
            case "previous_display_name":
                previousPrestige = prestigeManager.getPreviousPrestige(prestige);
                return previousPrestige != null ? previousPrestige.getDisplayName() : "";
            case "prefix":
                return prestige != null ? prestige.getPrefix() : "";
            case "next_prefix":
                nextPrestige = prestigeManager.getNextPrestige(prestige);
                return nextPrestige != null ? nextPrestige.getPrefix() : "";
            case "previous_prefix":
                previousPrestige = prestigeManager.getPreviousPrestige(prestige);
                return previousPrestige != null ? previousPrestige.getPrefix() : "";
            case "level":
                return prestige != null ? prestige.getLevel().toString() : "";
            case "next_level":
                nextPrestige = prestigeManager.getNextPrestige(prestige);
                return nextPrestige != null ? nextPrestige.getLevel().toString() : "";
            case "previous_level":
                previousPrestige = prestigeManager.getPreviousPrestige(prestige);
                return previousPrestige != null ? previousPrestige.getLevel().toString() : "";
        }

        // Variables processing
        if (params.startsWith("var_")) {
            String varName = params.substring("var_".length());

            // Without a variable map this returns null, leaving the placeholder unreplaced,
            // whereas PAPIHook returns an empty string for the same case.
            if (prestige == null || prestige.getVariables() == null) return null;

            Object varValue = prestige.getVariables().get(varName);

            return varValue != null ? varValue.toString() : "";
        }

        // Null marks the parameter as unknown to PlaceholderAPI.
        return null;
    }
}
