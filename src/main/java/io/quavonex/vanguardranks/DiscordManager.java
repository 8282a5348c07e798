/*
 * Posts chat messages to Discord webhooks. loadConfig must run first, and the constructor does
 * this, to set the enabled flag, the sender name and avatar, and three webhook URLs. Each public
 * send method picks one URL and passes it to the private sendMessage. That method fills
 * placeholders and hands the text to getContent, which strips formatting and builds a JSON body.
 * send then posts the body asynchronously through one shared HTTP client and only logs failures,
 * so callers never wait on the network.
 */
package io.quavonex.vanguardranks;

import io.quavonex.vanguardranks.messages.PlayerPlaceholder;
import io.quavonex.vanguardranks.messages.PrestigePlaceholder;
import io.quavonex.vanguardranks.messages.RankPlaceholder;
import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import lombok.AccessLevel;
import lombok.Getter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;

@Getter
public class DiscordManager {
    @Getter(AccessLevel.NONE)
    private VanguardRanks plugin;
    @Getter
    private static DiscordManager instance;

    /**
     * Starts false, so nothing is sent until loadConfig reads true from the discord section.
     */
    private Boolean enabled = false;
    private String avatarUrl;
    private String username;

    /**
     * Set only by loadConfig; when neither a webhook key nor a webhooks section exists, these keep
     * their previous values.
     */
    private String webhook;
    private String rankWebhook;
    private String prestigeWebhook;

    // Single, reused client running requests on daemon threads
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .executor(Executors.newCachedThreadPool(r -> {
                // Daemon threads don't keep the JVM alive, so a request still in flight cannot
                // block shutdown; the cached pool reuses idle threads and creates new ones as
                // needed.
                Thread t = new Thread(r, "vanguardranks-discord");
                t.setDaemon(true);
                return t;
            }))
            .build();

    public DiscordManager(VanguardRanks plugin) {
        instance = this;
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("discord");
        // A missing section only logs and returns, which leaves enabled and the URLs as they were
        // before this call.
        if (section == null) {
            plugin.getLogger().severe("Discord section is missing in the config.yml.");
            return;
        }

        // Check if Discord is enabled
        enabled = section.getBoolean("enabled", false);
        // When disabled, the identity and URL fields are not read or changed.
        if (!enabled) {
            plugin.getLogger().warning("Discord integration is disabled.");
            return;
        }
        plugin.getLogger().info("Discord integration is enabled.");

        avatarUrl = section.getString("avatar_url", "https://cdn.discordapp.com/embed/avatars/0.png");
        username = section.getString("username", "VanguardRanks");

        // Either one webhook for every message type or separate ones per type
        if (section.contains("webhook")) {
            // Single webhook: use for all
            String defaultWebhook = section.getString("webhook", "");
            // A top-level webhook key wins over a webhooks section when both exist, and all three
            // message types share it.
            this.webhook = defaultWebhook;
            this.rankWebhook = defaultWebhook;
            this.prestigeWebhook = defaultWebhook;
            plugin.getLogger().info("Using default webhook for both rank and prestige messages.");
        } else if (section.getConfigurationSection("webhooks") != null) {
            // Separate webhooks per message type
            ConfigurationSection webhooksSection = section.getConfigurationSection("webhooks");
            // Each subkey that is absent becomes an empty string instead of null.
            this.webhook = webhooksSection.getString("default", "");
            this.rankWebhook = webhooksSection.getString("rank", "");
            this.prestigeWebhook = webhooksSection.getString("prestige", "");
        }
    }

    /**
     * Builds a three-field JSON object, escaping every value. For example, the message &aSteve
     * "ranked up" loses the &a code in sanitizing and becomes the content value "Steve \"ranked
     * up\"".
     */
    private String getContent(String message) {
        // Sanitize for Discord
        String cleanMessage = sanitizeForDiscord(message);
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{").append("\n");
        jsonBuilder.append("\"content\": \"").append(escapeJson(cleanMessage)).append("\",").append("\n");
        jsonBuilder.append("\"username\": \"").append(escapeJson(username)).append("\",").append("\n");
        jsonBuilder.append("\"avatar_url\": \"").append(escapeJson(avatarUrl)).append("\"").append("\n");
        jsonBuilder.append("}");
        return jsonBuilder.toString();
    }

    /**
     * Order matters here. Tags go first, then whole hex sequences, then single codes. The
     * single-code pattern does not match x, so running it first on &x&F&F&5&5&5&5 would leave a
     * stray &x behind.
     */
    private String sanitizeForDiscord(String input) {
        if (input == null) {
            return "";
        }

        String sanitized = input;

        // Remove HTML/XML-style tags like <...>
        sanitized = sanitized.replaceAll("<[^>]+>", "");

        // Remove Bukkit/Spigot hex color codes like &x&F&F&5&5&5&5
        sanitized = sanitized.replaceAll("(?i)[&\u00a7]x([&\u00a7][0-9A-F]){6}", "");

        // Remove standard color/format codes like &7, &l, etc.
        sanitized = sanitized.replaceAll("(?i)[&\u00a7][0-9A-FK-OR]", "");

        // Replace line breaks with spaces
        sanitized = sanitized.replace("\r", " ").replace("\n", " ");

        // Trim whitespace
        sanitized = sanitized.trim();

        return sanitized;
    }

    /**
     * Backslashes are doubled first; otherwise the backslashes that the later replacements insert
     * would be doubled again.
     */
    private String escapeJson(String input) {
        if (input == null) {
            return "";
        }
        return input.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\b", "\\b")
                .replace("\f", "\\f")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /**
     * URI.create and the builder throw on a malformed URL here, on the caller's thread, so the
     * exceptionally handler below does not see that case.
     */
    private void send(String webhook, String message) {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(webhook))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(message))
                .build();

        // The webhook URL contains its token, so it is kept out of the log
        HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> {
                    // This runs on a client pool thread. Any status outside 200 to 299 is logged
                    // without the URL.
                    int statusCode = response.statusCode();
                    if (statusCode < 200 || statusCode >= 300) {
                        VanguardRanks plugin = VanguardRanks.getInstance();
                        plugin.getLogger().warning("Failed to send Discord webhook request"
                                + ": received HTTP status " + statusCode);
                    }
                })
                .exceptionally(e -> {
                    VanguardRanks plugin = VanguardRanks.getInstance();
                    plugin.getLogger().log(Level.SEVERE,
                            "Error while sending Discord webhook request",
                            e);
                    // Returning null completes the chain normally; no caller waits on this future.
                    return null;
                });
    }

    /**
     * enabled is checked at send time, so a reload that turns the integration off stops messages
     * at once. The plugin's own prestige, rank and player tokens are replaced first, and
     * PlaceholderAPI then resolves whatever tokens remain for the player.
     */
    private void sendMessage(String webhook, OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        VanguardRanks plugin = VanguardRanks.getInstance();
        if (!enabled) {
            plugin.getLogger().info("Discord integration is disabled.");
            return;
        }

        message = PrestigePlaceholder.setPlaceholders(prestige, message);
        message = RankPlaceholder.setPlaceholders(rank, message);
        message = PlayerPlaceholder.setPlaceholders(player, message);
        message = PlaceholderAPI.setPlaceholders(player, message);

        send(webhook, getContent(message));
    }

    /**
     * Uses the rank URL, which equals the shared one when a single webhook key is configured.
     */
    public void sendRankMessage(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        sendMessage(rankWebhook, player, prestige, rank, message);
    }

    public void sendPrestigeMessage(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        sendMessage(prestigeWebhook, player, prestige, rank, message);
    }

    /**
     * Uses the default URL from the webhook key or from webhooks.default.
     */
    public void sendMessage(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        sendMessage(webhook, player, prestige, rank, message);
    }
}
