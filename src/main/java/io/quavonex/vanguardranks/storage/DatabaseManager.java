package io.quavonex.vanguardranks.storage;

import io.quavonex.vanguardranks.VanguardRanks;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Opens MySQL connections from the "storage" config section. The connection is tried once, and the
 * players table created, when the manager is built; isConnected tells whether that worked.
 */
public class DatabaseManager {

    private final VanguardRanks plugin;
    private final String url;
    private final String username;
    private final String password;

    @Getter
    private final String prefix;

    private boolean connected;

    public DatabaseManager(VanguardRanks plugin, ConfigurationSection storageConfig) {
        this.plugin = plugin;
        this.url = "jdbc:mysql://" + storageConfig.getString("host", "localhost") + ":"
                + storageConfig.getInt("port", 3306) + "/" + storageConfig.getString("database", "vanguardranks");
        this.username = storageConfig.getString("username", "root");
        this.password = storageConfig.getString("password", "");
        this.prefix = storageConfig.getString("prefix", "vanguardranks");

        try {
            // The driver is packed in the plugin jar, which DriverManager does not search by itself.
            Class.forName("com.mysql.cj.jdbc.Driver");
            try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + prefix + "_players ("
                        + "`uuid` VARCHAR(36) NOT NULL PRIMARY KEY, "
                        + "`rank` VARCHAR(255) NULL, "
                        + "`prestige` VARCHAR(255) NULL)");
            }
            connected = true;
        } catch (ClassNotFoundException | SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not connect to the MySQL database at " + url, e);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A new connection, which the caller closes.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * Connections are closed by their callers, so this only stops further use.
     */
    public void close() {
        connected = false;
    }
}
