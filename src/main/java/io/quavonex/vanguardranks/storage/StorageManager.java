package io.quavonex.vanguardranks.storage;

import io.quavonex.vanguardranks.VanguardRanks;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Manages the storage of player rank data.
 * Provides access to the storage adapter and handles initialization and cleanup.
 */
public class StorageManager {

    /**
     * Static handle set by the constructor; the most recently constructed manager wins.
     */
    @Getter
    private static StorageManager instance;
    
    @Getter
    private final StorageAdapter storageAdapter;
    
    @Getter
    private final String adapterType;
    
    private DatabaseManager databaseManager;
    
    /**
     * Constructs a new StorageManager with the specified plugin.
     * 
     * @param plugin The plugin instance
     */
    public StorageManager(VanguardRanks plugin) {
        instance = this;
        
        // Get storage configuration
        ConfigurationSection storageConfig = plugin.getConfig().getConfigurationSection("storage");
        // A missing section is created empty, so the lookup below falls back to its default and
        // the YAML adapter is chosen.
        if (storageConfig == null) {
            storageConfig = plugin.getConfig().createSection("storage");
        }
        
        // Get the adapter type
        adapterType = storageConfig.getString("adapter", "yaml").toLowerCase();
        
        // Initialize the appropriate storage adapter
        if (adapterType.equals("mysql")) {
            // Initialize MySQL database
            databaseManager = new DatabaseManager(plugin, storageConfig);
            
            // On failure the YAML adapter is used, but adapterType still reads "mysql" and
            // databaseManager stays set so close() still releases it.
            if (databaseManager.isConnected()) {
                // Use MySQL adapter
                storageAdapter = new MySqlStorageAdapter(plugin, databaseManager);
                plugin.getLogger().info("Using MySQL storage adapter");
            } else {
                // Fall back to YAML if MySQL connection fails
                storageAdapter = new YamlStorageAdapter(plugin);
                plugin.getLogger().warning("Failed to connect to MySQL database. Falling back to YAML storage adapter");
            }
        } else {
            // Default to YAML storage
            storageAdapter = new YamlStorageAdapter(plugin);
            plugin.getLogger().info("Using YAML storage adapter");
        }
    }
    
    /**
     * Closes the storage manager, releasing any resources.
     * This method should be called when the plugin is disabled.
     */
    public void close() {
        if (storageAdapter != null) {
            storageAdapter.close();
        }
        
        // Closed after the adapter, since the MySQL adapter uses it.
        if (databaseManager != null) {
            databaseManager.close();
        }
    }
}
