/*
 * Each test builds its own StandInServer in the inherited temporary folder and starts the plug-in.
 * It then checks the result through console output, through files in the data folder, or through
 * an HTTP receiver started inside the test. Placeholders are read back with the stub's `papi
 * parse` command, and webhook posts are caught by a local server whose URLs go into config.yml
 * before start. The migration test writes an older config and save file before the first start.
 * The receiver is kept in a field so the AfterEach hook can stop it after every test, passed or
 * failed.
 */
package io.quavonex.vanguardranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PlaceholderAPI expansions, Discord webhooks, migrations of old files and bStats metrics.
 */
class IntegrationsTest extends StandInServer.Test {

    /**
     * Stays null in tests that never call receiveWebhooks, which is why stopWebhooks checks it
     * before stopping.
     */
    private HttpServer webhooks;

    @AfterEach
    void stopWebhooks() {
        if (webhooks != null) {
            // A delay of 0 stops the receiver at once, without waiting for open exchanges, so its
            // port is released after each test.
            webhooks.stop(0);
        }
    }

    @Test
    void placeholderExpansionsAnswerForThePlayer() {
        StandInServer server = new StandInServer(dir);
        server.start();
        // Setting Steve to Soldier, the second rank, gives every next, previous and prestige
        // placeholder below a value to show.
        server.run("join Steve", "rank set Steve Soldier");
        // Expected values in order: name Soldier, next Captain, previous_order 0 (Recruit, as
        // rank_order below gives Soldier 1), status CURRENT, prestige next Bronze, and the var key
        // 10. %vanguardranks_nope% stays as typed because the stub keeps any placeholder whose
        // expansion answers null.
        String parsed = server.run("papi parse Steve %vanguardranks_name%|%vanguardranks_next_name%|%vanguardranks_previous_order%"
                + "|%vanguardranks_status%|%vanguardranks_prestige_next_name%|%vanguardranks_prestige_var_captain_level%|%vanguardranks_nope%");
        assertEquals("[Console] Soldier|Captain|0|CURRENT|Bronze|10|%vanguardranks_nope%", parsed.strip());
        // The rank and prestige identifiers answer as well. The prefix keeps its & codes because
        // since() strips only § colour codes.
        assertEquals("[Console] &a[Soldier] |1|Recruit",
                server.run("papi parse Steve %rank_prefix%|%rank_order%|%rank_previous_name%").strip());
        // Before any prestige, the name reads None and the level 0, while the next prestige is
        // already Bronze.
        assertEquals("[Console] None|0|Bronze|10",
                server.run("papi parse Steve %prestige_name%|%prestige_level%|%prestige_next_name%|%prestige_var_captain_level%").strip());
    }

    /**
     * A receiver on this machine's loopback that keeps each request's path and body.
     */
    private BlockingQueue<String> receiveWebhooks() throws IOException {
        // A blocking queue lets the test thread wait with a timeout while the receiver's own
        // thread adds requests.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, which url() reads back. A backlog of 0 means
        // the system default.
        webhooks = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at "/" catches every path. Keeping the path in front of the body shows which
        // configured webhook the plug-in picked.
        webhooks.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A 204 status with length -1 sends no body, and closing the exchange ends the request
            // so the plug-in's post does not hang.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        webhooks.start();
        return received;
    }

    private String url(String path) {
        return "http://localhost:" + webhooks.getAddress().getPort() + path;
    }

    @Test
    void discordLinesPostToTheirWebhooks() throws Exception {
        BlockingQueue<String> received = receiveWebhooks();
        StandInServer server = new StandInServer(dir)
                .set("config.yml", "discord.enabled", true)
                .set("config.yml", "discord.webhooks.default", url("/default"))
                .set("config.yml", "discord.webhooks.rank", url("/rank"))
                .set("config.yml", "discord.webhooks.prestige", url("/prestige"));
        server.start();
        server.run("join Steve");
        // The join line arrives at /default. The expected string fixes the JSON layout exactly,
        // including newlines, username and avatar URL. If nothing arrives within 10 seconds, poll
        // gives null and the comparison fails.
        assertEquals("/default {\n\"content\": \"Steve joined the ladder as Recruit\",\n\"username\": \"VanguardRanks\",\n"
                + "\"avatar_url\": \"https://cdn.discordapp.com/embed/avatars/0.png\"\n}", received.poll(10, TimeUnit.SECONDS));
        server.run("rank set Steve Captain");
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("/rank {\n\"content\": \"Steve is now a Captain\","));
        // A prestige needs a second, confirming line before it happens and posts to /prestige.
        server.run("rank prestige Steve", "rank prestige Steve confirm");
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("/prestige {\n\"content\": \"Steve reached the Bronze prestige\","));

        // Setting discord.webhooks to null removes the whole section, so after the reload the
        // single discord.webhook key receives the rank line at /one.
        server.set("config.yml", "discord.webhooks", null).set("config.yml", "discord.webhook", url("/one")).run("rank reload");
        server.run("rank set Steve Captain");
        assertTrue(received.poll(10, TimeUnit.SECONDS).startsWith("/one {\n\"content\": \"Steve is now a Captain\","));

        // With discord disabled and reloaded, neither Alex's join nor his rank change may post, so
        // a one-second poll must return null.
        server.set("config.yml", "discord.enabled", false).run("rank reload", "join Alex", "rank set Alex Captain");
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    void oldConfigAndSaveFilesAreMigratedOnStart() throws IOException {
        // Builds a 1.0.0 config from the built one: version lowered, recipe key R renamed to '.',
        // the matching structure row changed, and the webhooks section collapsed into one webhook
        // key. (?s) lets .*? cross lines, and the lazy match stops at the first `prestige: ''`
        // line.
        String config = Files.readString(new File("target/classes/config.yml").toPath())
                .replace("version: 2.0.0", "version: 1.0.0")
                .replace("      R:\n        function: RANK", "      '.':\n        function: RANK")
                .replace("'# R R R R R R R #'", "'# . . . . . . . #'")
                .replaceAll("(?s)  webhooks:.*?prestige: ''\n", "  webhook: http://localhost:1/old\n");
        // The name-based UUID of "OfflinePlayer:Steve", which is what Bukkit gives Steve in
        // offline mode. The save line keys him by it with a bare rank name.
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(dir).write("config.yml", config).write("save.yml", steve + ": Soldier\n");
        String log = server.start();
        assertTrue(log.contains("Migrated config.yml from version 1.0.0 to 2.0.0"), log);
        assertTrue(log.contains("Migrated legacy save.yml from version 1.0.0 to 2.0.0"), log);

        YamlConfiguration migrated = YamlConfiguration.loadConfiguration(server.file("config.yml"));
        assertEquals("2.0.0", migrated.getString("version"));
        // The migration must turn '.' back into R, drop the '.' key and restore the structure row.
        assertEquals("RANK", migrated.getString("menu.gui.recipe.R.function"));
        assertFalse(migrated.getConfigurationSection("menu.gui.recipe").getKeys(false).contains("."));
        assertEquals("# R R R R R R R #", migrated.getStringList("menu.gui.structure").get(1));
        // The single old webhook moves under discord.webhooks.default, and the old key is removed.
        assertEquals("http://localhost:1/old", migrated.getString("discord.webhooks.default"));
        assertNull(migrated.getString("discord.webhook"));
        // The P recipe entry, untouched by the edits above, must still be present with its
        // prestige function and icon.
        assertEquals("PRESTIGE", migrated.getString("menu.gui.recipe.P.function"));
        assertEquals("GOLD_INGOT", migrated.getString("menu.gui.recipe.P.icon"));

        // save.yml is rewritten so that the rank sits under a rank key, and the rank check then
        // finds Steve as Soldier.
        assertTrue(server.read("save.yml").contains("rank: Soldier"), server.read("save.yml"));
        server.run("join Steve");
        assertTrue(server.run("rank check Steve").contains("Steve is Soldier."));
        // Slot 11 is the second R of the restored row "# R R R R R R R #", where Soldier, the
        // second rank, is current.
        assertTrue(server.run("as Steve rank").contains("  slot 11: YELLOW_STAINED_GLASS_PANE x1 \"Soldier (current)\""));
    }

    @Test
    void aCurrentConfigIsLeftAsItIs() throws IOException {
        StandInServer server = new StandInServer(dir);
        server.start();
        // Stopping and starting again runs the startup check twice over the same, current file.
        server.run("stop");
        server.start();
        // The config must stay byte for byte equal to the built copy, and no "Migrated" line may
        // appear in the whole log.
        assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), server.read("config.yml"));
        assertFalse(server.rawLog().contains("Migrated"));
    }

    @Test
    void metricsStartOnlyWhenEnabled(@TempDir File other) throws IOException {
        StandInServer enabled = new StandInServer(dir);
        enabled.start();
        File bStats = new File(dir, "plugins/bStats/config.yml");
        // bStats writes its config under plugins/bStats, and a serverUuid entry there shows it was
        // started.
        assertTrue(Files.readString(bStats.toPath()).contains("serverUuid"), "bStats was started");
        assertFalse(enabled.rawLog().contains("SEVERE") || enabled.rawLog().contains("Exception"), enabled.rawLog());

        StandInServer disabled = new StandInServer(other).set("config.yml", "metrics", false);
        disabled.start();
        // readString throws if the file is absent, so the test expects the file to exist but hold
        // no serverUuid.
        assertFalse(Files.readString(new File(other, "plugins/bStats/config.yml").toPath()).contains("serverUuid"));
    }
}
