/*
 * Each test starts the plug-in, changes ranks or prestiges through console lines, then restarts or
 * reloads and checks that the values come back. With YAML the check reads save.yml; with MySQL it
 * reads the table directly. Database settings come from VR_MYSQL_* environment variables with
 * local defaults. Each MySQL run uses a random table prefix and drops its table in a finally
 * block. StorageWriter.flush() runs before every direct database read, since writes can still be
 * queued. The last test points the adapter at a closed port to check the fallback to YAML.
 */
package io.quavonex.vanguardranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quavonex.vanguardranks.storage.StorageWriter;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Ranks and prestiges kept in save.yml or in MySQL (MariaDB here) across restarts.
 */
class StorageTest extends StandInServer.Test {

    /**
     * Read once at class load. Each value falls back to its default when its environment variable
     * is not set.
     */
    private static final String HOST = setting("VR_MYSQL_HOST", "localhost");
    private static final int PORT = Integer.parseInt(setting("VR_MYSQL_PORT", "3306"));
    private static final String USER = setting("VR_MYSQL_USER", "root");
    private static final String PASSWORD = setting("VR_MYSQL_PASSWORD", "");
    private static final String DATABASE = setting("VR_MYSQL_DATABASE", "test");

    private static String setting(String name, String def) {
        return System.getenv().getOrDefault(name, def);
    }

    /**
     * The port is a parameter so the fallback test can pass a closed one while the other settings
     * stay valid.
     */
    private StandInServer mysql(int port, String prefix) {
        return new StandInServer(dir)
                .set("config.yml", "storage.adapter", "mysql")
                .set("config.yml", "storage.host", HOST)
                .set("config.yml", "storage.port", port)
                .set("config.yml", "storage.database", DATABASE)
                .set("config.yml", "storage.username", USER)
                .set("config.yml", "storage.password", PASSWORD)
                .set("config.yml", "storage.prefix", prefix);
    }

    private static Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + DATABASE, USER, PASSWORD);
    }

    private static String row(Statement statement, String table) throws SQLException {
        // Only the first row is read, which is enough because each test's table holds Steve alone.
        // "none" means the table is empty.
        try (ResultSet rows = statement.executeQuery("SELECT `rank`, `prestige` FROM " + table)) {
            return rows.next() ? rows.getString(1) + " " + rows.getString(2) : "none";
        }
    }

    @Test
    void yamlKeepsRanksAndPrestigesAcrossARestart() {
        StandInServer server = new StandInServer(dir);
        server.start();
        server.run("join Steve", "rank set Steve Captain", "rank prestige Steve", "rank prestige Steve confirm",
                "rank set Steve Soldier", "stop");
        String saved = server.read("save.yml");
        assertTrue(saved.contains("rank: Soldier") && saved.contains("prestige: Bronze"), saved);

        server.start();
        assertTrue(server.run("rank check Steve").contains("Steve is Soldier."));
        assertTrue(server.run("papi parse Steve %prestige_name%").contains("[Console] Bronze"));
    }

    @Test
    void mysqlKeepsRanksAndPrestigesAcrossARestartAndReload() throws SQLException {
        // Eight characters of a random UUID keep runs sharing one database apart.
        String prefix = "vr_" + UUID.randomUUID().toString().substring(0, 8);
        StandInServer server = mysql(PORT, prefix);
        try (Connection connection = database(); Statement statement = connection.createStatement()) {
            assertTrue(server.start().contains("Using MySQL storage adapter"), server.rawLog());
            server.run("join Steve", "rank set Steve Soldier");
            StorageWriter.flush();
            // Before any prestige, the row stores the rank and the text "None".
            assertEquals("Soldier None", row(statement, prefix + "_players"));

            server.restart();
            assertTrue(server.run("rank check Steve").contains("Steve is Soldier."));
            assertTrue(server.run("papi parse Steve %prestige_name%").contains("[Console] None"));

            // The row is deleted behind the plug-in's back. `rank save` then writes Steve again
            // from memory, and this time the prestige column is expected to be SQL null.
            statement.executeUpdate("DELETE FROM " + prefix + "_players");
            server.run("rank save");
            StorageWriter.flush();
            assertEquals("Soldier null", row(statement, prefix + "_players"));

            // A direct update followed by a reload shows that `rank reload` reads the rank from
            // the database again.
            statement.executeUpdate("UPDATE " + prefix + "_players SET `rank` = 'Captain'");
            assertTrue(server.run("rank reload").contains("Using MySQL storage adapter"));
            assertTrue(server.run("rank check Steve").contains("Steve is Captain."));
        } finally {
            // A fresh connection is opened here so the table is dropped even when an assertion or
            // the first connection failed.
            try (Connection connection = database(); Statement statement = connection.createStatement()) {
                statement.executeUpdate("DROP TABLE IF EXISTS " + prefix + "_players");
            }
        }
    }

    @Test
    void unreachableMysqlFallsBackToYaml() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that was free a moment ago
        // and now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        StandInServer server = mysql(closedPort, "vr_unreachable");
        String log = server.start();
        assertTrue(log.contains("[SEVERE] [VanguardRanks] Could not connect to the MySQL database"), log);
        assertTrue(log.contains("Failed to connect to MySQL database. Falling back to YAML storage adapter"), log);
        server.run("join Steve", "stop");
        // After the fallback, the joined player is saved to save.yml as with the YAML adapter.
        assertTrue(server.read("save.yml").contains("rank: Recruit"));
    }
}
