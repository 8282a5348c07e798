/*
 * Evaluates whether a player can reach a rank and collects the deny text of every failed
 * requirement, unlike RankPlayerManager.meetsRequirements, which stops at the first failure. It
 * applies the same prestige filtering, so requirements above the player's prestige level are left
 * out. Results are kept in getter-exposed fields and reset on each validate call.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.ConfigManager;
import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.RequirementPlaceholder;
import io.quavonex.vanguardranks.prestige.Prestige;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.bukkit.OfflinePlayer;

@Getter
public class RankRequirementsValidator {
    /**
     * After validate, always holds exactly one entry: all deny messages joined into one string,
     * which is empty if nothing failed or no failed requirement had a message.
     */
    List<String> denyMessages = new ArrayList<>();
    Boolean canRankUp = true;

    /**
     * Leaves canRankUp true and denyMessages empty until validate is called.
     */
    public RankRequirementsValidator(){}

    public RankRequirementsValidator(OfflinePlayer player, Rank rank){
        validate(player, rank);
    }
    
    /**
     * Resets both results first, so one instance can be reused for several players or ranks.
     */
    public void validate(OfflinePlayer player, Rank rank){
        this.canRankUp = true;
        this.denyMessages = new ArrayList<>();

        List<Requirement> requirements = new ArrayList<>(rank.getRequirements());

        if(ConfigManager.getInstance().getPrestigeEnabled()){
            Prestige prestige = VanguardRanks.getInstance().prestigePlayerManager.getPlayerPrestige(player);

            requirements.removeIf(requirement -> {
                if(requirement.getPrestige() == null || requirement.getPrestige().isBlank()) return false;

                Prestige requiredPrestige = VanguardRanks.getInstance().prestigeManager.getPrestige(requirement.getPrestige());

                return prestige == null || requiredPrestige.getLevel() > prestige.getLevel();
            });
        }

        StringBuilder denyMessage = new StringBuilder();

        for (Requirement requirement : requirements) {
            if(!requirement.check(player)){
                this.canRankUp = false;

                // A failed requirement with an empty deny message still blocks ranking up but adds
                // no text.
                if(requirement.getDenyMessage().isEmpty()) continue;

                // Each message is preceded by a newline, so the joined text starts with a line
                // break; two failures give "\nA\nB".
                denyMessage.append("\n");
                denyMessage.append(RequirementPlaceholder.setPlaceholders(requirement.getDenyMessage(), requirement, player));
            }
        }

        this.denyMessages.add(denyMessage.toString());
    }
}
