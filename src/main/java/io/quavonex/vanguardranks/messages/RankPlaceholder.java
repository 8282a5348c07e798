/*
 * Expands rank tokens in a message for a given rank and its neighbours. The next and previous
 * ranks come from the RankManager singleton, each token and its value are gathered into a map, and
 * then every token is replaced throughout the message. Tokens for a missing neighbour become empty
 * strings, so a rank with no next rank turns "%next_order%" into "".
 */
package io.quavonex.vanguardranks.messages;

import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.rank.RankManager;

import java.util.HashMap;

public class RankPlaceholder implements Placeholder {

    public static String setPlaceholders(Rank rank, String message) {
        // A null rank leaves the message as it is, tokens included.
        if (rank == null) {
            return message;
        }
        HashMap<String, String> placeholders = new HashMap<>();
        RankManager rankManager = RankManager.getInstance();
        Rank nextRank = rankManager.getNextRank(rank);
        Rank previousRank = rankManager.getPreviousRank(rank);

        placeholders.put("%name%", rank.getName());
        placeholders.put("%next_name%", nextRank != null ? nextRank.getName() : "");
        placeholders.put("%previous_name%", previousRank != null ? previousRank.getName() : "");

        // Rank prefix is the prefix of the rank (ex: [VIP])
        placeholders.put("%prefix%", rank.getPrefix());
        placeholders.put("%next_prefix%", nextRank != null ? nextRank.getPrefix() : "");
        placeholders.put("%previous_prefix%", previousRank != null ? previousRank.getPrefix() : "");
        
        // Rank order is the order of the rank (ex: 1)
        placeholders.put("%order%", String.valueOf(rank.getOrder()));
        placeholders.put("%next_order%", nextRank != null ? String.valueOf(nextRank.getOrder()) : "");
        placeholders.put("%previous_order%", previousRank != null ? String.valueOf(previousRank.getOrder()) : "");

        // Rank display name is the name of the rank displayed to the user (ex: &4VIP)
        placeholders.put("%rank%", rank.getDisplayName());
        placeholders.put("%next_rank%", nextRank != null ? nextRank.getDisplayName() : "");
        placeholders.put("%previous_rank%", previousRank != null ? previousRank.getDisplayName() : "");

        placeholders.put("%display_name%", rank.getDisplayName());
        placeholders.put("%next_display_name%", nextRank != null ? nextRank.getDisplayName() : "");
        placeholders.put("%previous_display_name%", previousRank != null ? previousRank.getDisplayName() : "");

        // HashMap iteration order is unspecified, so if a substituted value itself contains
        // another token, whether that token also gets expanded depends on that order.
        for (String placeholder : placeholders.keySet()) {
            message = message.replace(placeholder, placeholders.get(placeholder));
        }
        return message;
    }


}
