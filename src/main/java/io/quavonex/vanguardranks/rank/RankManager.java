/*
 * Loads the rank ladder from ranks.yml and answers lookups by name or position. Each top-level key
 * becomes a Rank, whose order is the key's position in the file, so the ladder follows file order.
 * Neighbouring ranks are found by looking up order plus or minus one, which returns null past
 * either end. The latest instance is kept in a static field for other classes.
 */
package io.quavonex.vanguardranks.rank;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class RankManager {
    @Getter
    private static RankManager instance;
    /**
     * Kept so loadRequirements can read sections for the rank currently being loaded.
     */
    private FileConfiguration rankConfig;
    /**
     * Replaced by a new list on each load, so callers holding the old list keep the old ranks.
     */
    private List<Rank> ranks;

    /**
     * Publishes the instance before loading so it is reachable as soon as construction starts.
     */
    public RankManager(VanguardRanks plugin) {
        instance = this;
        ranks = new ArrayList<>();
        loadRanks();
    }

    /**
     * @param rank rank name
     * @return list of requirements
     */
    private List<Requirement> loadRequirements(String rank) {
        // Each child key under the rank's requirements section becomes one Requirement named after
        // that key; a rank with no such section gets an empty list and so has no requirements.
        List<Requirement> requirements = new ArrayList<>();

        ConfigurationSection requirementSection = rankConfig.getConfigurationSection(rank + ".requirements");
        if (requirementSection == null) {
            return requirements;
        }

        for (String requirement : requirementSection.getKeys(false)) {
            // Type and eval default to TEXT and EQUAL and are upper-cased, so "number" and
            // "greater_equal" are accepted; a name that matches no constant makes Enum.valueOf
            // throw IllegalArgumentException.
            RequirementType type = RequirementType.valueOf(rankConfig.getString(rank + ".requirements." + requirement + ".type", RequirementType.TEXT.name()).toUpperCase());
            RequirementEval eval = RequirementEval.valueOf(rankConfig.getString(rank + ".requirements." + requirement + ".eval", RequirementEval.EQUAL.name()).toUpperCase());
            String value = rankConfig.getString(rank + ".requirements." + requirement + ".value");
            String guiMessage = rankConfig.getString(rank + ".requirements." + requirement + ".gui_message", "");
            String denyMessage = rankConfig.getString(rank + ".requirements." + requirement + ".deny_message", "");
            String prestige = rankConfig.getString(rank + ".requirements." + requirement + ".prestige", "");

            requirements.add(new Requirement(requirement, type, eval, value, guiMessage, denyMessage, prestige));
        }

        return requirements;
    }

    /**
     * Must run before any lookup; it re-reads the file, so calling it again reloads the ladder.
     */
    public void loadRanks() {
        this.rankConfig = ResourceManager.readResource("ranks.yml");

        ranks = new ArrayList<>();

        for (String rank : rankConfig.getKeys(false)) {

            String prefix = rankConfig.getString(rank + ".prefix");
            String displayName = rankConfig.getString(rank + ".display_name");

            String icon = rankConfig.getString(rank + ".icon", "STONE");
            Integer iconAmount = rankConfig.getInt(rank + ".icon_amount", 1);
            // Bukkit's getInt returns 0 when the key is missing, so this value is 0 rather than
            // null for ranks without model data.
            Integer iconModelData = rankConfig.getInt(rank + ".icon_model_data");
            String itemModel = rankConfig.getString(rank + ".item_model");

            // Order is the key's index in the top-level keys; with keys member, vip, elite, the
            // rank vip gets order 1.
            Integer order = new ArrayList<>(rankConfig.getKeys(false)).indexOf(rank);

            List<String> lore = rankConfig.getStringList(rank + ".lore");
            List<String> commands = rankConfig.getStringList(rank + ".commands");

            List<Requirement> requirements = loadRequirements(rank);

            ranks.add(new Rank(rank, displayName, prefix, order, requirements, lore, commands, icon, iconAmount, iconModelData, itemModel));
        }
    }

    public List<Rank> getRanks() {
        return ranks;
    }

    /**
     * Matches names ignoring case; an unknown or null name returns null.
     */
    public Rank getRank(String name) {
        return ranks.stream().filter(rank -> rank.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Orders run from 0 to size minus one, so any order outside that range returns null.
     */
    public Rank getRankByOrder(int order) {
        return ranks.stream().filter(rank -> rank.getOrder().equals(order)).findFirst().orElse(null);
    }

    /**
     * The name must match a rank, otherwise getOrder is called on null and throws
     * NullPointerException.
     */
    public Rank getNextRank(String rank) {
        Rank currentRank = getRank(rank);
        return getRankByOrder(currentRank.getOrder() + 1);
    }

    public Rank getFirstRank() {
        return getRankByOrder(0);
    }

    public Rank getLastRank() {
        return getRankByOrder(ranks.size() - 1);
    }

    /**
     * Returns null for the last rank, which callers treat as nothing left to reach.
     */
    public Rank getNextRank(Rank rank) {
        return getRankByOrder(rank.getOrder() + 1);
    }

    /**
     * Returns null for the first rank, since no rank has order minus one.
     */
    public Rank getPreviousRank(Rank rank) {
        return getRankByOrder(rank.getOrder() - 1);
    }

}
