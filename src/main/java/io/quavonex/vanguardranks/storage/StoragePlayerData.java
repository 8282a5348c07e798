package io.quavonex.vanguardranks.storage;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Data class for storing player information in the storage system.
 */
@Data
public class StoragePlayerData {
    private String prestigeName;
    private String rankName;

    /**
     * Constructor for creating a new StoragePlayerData object.
     *
     * @param prestigeName The name of the player's prestige
     * @param rankName     The name of the player's rank
     */
    public StoragePlayerData(String prestigeName, String rankName) {
        this.prestigeName = prestigeName;
        this.rankName = rankName;
    }
    
    /**
     * Converts the player data to a Map for easier storage operations.
     *
     * @return A Map containing the prestige and rank data
     */
    public Map<String, String> toMap() {
        // HashMap accepts null values, so a missing name is stored as null. The keys match the
        // YAML field names.
        Map<String, String> map = new HashMap<>();
        map.put("prestige", prestigeName);
        map.put("rank", rankName);
        return map;
    }
}
