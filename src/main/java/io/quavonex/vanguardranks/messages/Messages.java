/*
 * Holds every player-facing text as public static fields, filled by reflection from messages.yml,
 * and turns raw texts into chat strings. Placeholders are filled first, prestige then rank then
 * player, so text inserted by one step is scanned by the later steps. format then rewrites legacy
 * codes as MiniMessage tags, parses the result and serializes it back to section-sign codes. The
 * fields are shared static state, and each loadMessages call overwrites them for every caller.
 */
package io.quavonex.vanguardranks.messages;

import io.quavonex.vanguardranks.prestige.Prestige;
import io.quavonex.vanguardranks.rank.Rank;
import io.quavonex.vanguardranks.utils.ResourceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyFormat;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Every text the plugin sends, read from messages.yml. Each public static String field is the
 * value of the key with the same name; a key missing from the file keeps the field's last value.
 */
public class Messages {
    /**
     * Legacy '&' and section-sign codes, which MiniMessage refuses, so they are turned into tags.
     */
    private static final Pattern LEGACY_CODE = Pattern.compile("[&\u00a7]([0-9a-fk-or])", Pattern.CASE_INSENSITIVE);

    /**
     * Read like every other String field, so the prefix may hold tags and placeholders, which
     * withPrefix formats together with the message.
     */
    public static String prefix;

    public static String playerNotFound;
    public static String playerCommand;
    public static String rankNotFound;
    public static String rankRequirements;
    public static String requirementList;
    public static String statusTrue;
    public static String statusFalse;

    public static String helpPerm;
    public static String versionPerm;
    public static String listPerm;
    public static String listHeader;
    public static String listFormat;
    public static String playersPerm;
    public static String playersHeader;
    public static String playersFormat;
    public static String checkPerm;
    public static String checkSuccess;
    public static String checkNoRank;
    public static String checkAllPerm;
    public static String checkAllStart;
    public static String checkAllChecked;
    public static String checkAllPromoted;
    public static String savePerm;
    public static String saveSuccess;
    public static String reloadPerm;
    public static String reloadSuccess;

    public static String setPerm;
    public static String setOtherPerm;
    public static String setSuccess;
    public static String setSuccessOther;
    public static String upPerm;
    public static String upOtherPerm;
    public static String upSuccess;
    public static String upStagnated;

    public static String prestigePerm;
    public static String prestigeOtherPerm;
    public static String prestigeSuccess;
    public static String prestigeSuggestion;
    public static String prestigeConfirm;
    public static String prestigeNotConfirmed;
    public static String prestigeDisabled;
    public static String prestigeMaxReached;
    public static String prestigeNotAtMaxRank;

    public static String guiPerm;
    public static String guiPermOther;
    public static String guiTitle;
    public static String guiPrevious;
    public static String guiNext;
    public static String guiClose;
    public static String rankCurrent;
    public static String rankCompleted;
    public static String rankLocked;

    /**
     * Unlike the String fields, this is replaced outright on each load: a missing key yields an
     * empty list rather than keeping the old one.
     */
    public static List<String> helpMessages = new ArrayList<>();

    public Messages() {
        loadMessages();
    }

    public void loadMessages() {
        FileConfiguration config = ResourceManager.readResource("messages.yml");
        // getFields sees only public fields, so the private pattern is never touched; helpMessages
        // is public but is skipped by the String type check.
        for (Field field : Messages.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // The field's current value is the default, so a key missing from the file
                    // leaves null on the first load and the earlier text on a reload.
                    field.set(null, config.getString(field.getName(), (String) field.get(null)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        helpMessages = config.getStringList("helpMessages");
    }

    /**
     * Fills the prestige, rank and player placeholders, in the order DiscordManager uses. Null
     * arguments leave their placeholders as typed.
     */
    public static String applyPlaceholders(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        message = PrestigePlaceholder.setPlaceholders(prestige, message);
        // A rank text that contains %player% is filled as well, because the player step runs after
        // the rank step.
        message = RankPlaceholder.setPlaceholders(rank, message);
        return PlayerPlaceholder.setPlaceholders(player, message);
    }

    public static String applyPlaceholders(OfflinePlayer player, Rank rank, String message) {
        return applyPlaceholders(player, null, rank, message);
    }

    public static String applyPlaceholders(Rank rank, String message) {
        return applyPlaceholders(null, null, rank, message);
    }

    /**
     * Fills the placeholders, then turns MiniMessage tags such as {@code <gold>} and '&' codes into
     * the section-sign codes that chat shows.
     */
    public static String format(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        // For "&6Hi &lthere" this yields "<gold>Hi <bold>there": each captured character is parsed
        // as a legacy format and replaced by the MiniMessage tag of the same name.
        String tagged = LEGACY_CODE.matcher(applyPlaceholders(player, prestige, rank, message)).replaceAll(code -> {
            LegacyFormat legacyFormat = LegacyComponentSerializer.parseChar(code.group(1).charAt(0));
            // Reset has neither a color nor a decoration, so it needs its own tag.
            if (legacyFormat.reset()) {
                return "<reset>";
            }
            // A format without a color is taken to be a decoration; the cast holds because the
            // legacy colors are named colors.
            return "<" + (legacyFormat.color() != null
                    ? NamedTextColor.NAMES.key((NamedTextColor) legacyFormat.color())
                    : TextDecoration.NAMES.key(legacyFormat.decoration())) + ">";
        });
        // Parsing and serializing back turns every tag, written or converted, into section-sign
        // codes, so MiniMessage and '&' styles can be mixed in one text.
        return LegacyComponentSerializer.legacySection().serialize(MiniMessage.miniMessage().deserialize(tagged));
    }

    public static String format(OfflinePlayer player, Rank rank, String message) {
        return format(player, null, rank, message);
    }

    public static String format(OfflinePlayer player, String message) {
        return format(player, null, null, message);
    }

    public static String format(Rank rank, String message) {
        return format(null, null, rank, message);
    }

    public static String format(String message) {
        return format(null, null, null, message);
    }

    /**
     * format, with the prefix put in front of the message.
     */
    public static String withPrefix(OfflinePlayer player, Prestige prestige, Rank rank, String message) {
        // The prefix is joined before formatting, so a tag it opens, such as <red>, runs on into
        // the message.
        return format(player, prestige, rank, prefix + message);
    }

    public static String withPrefix(OfflinePlayer player, Prestige prestige, String message) {
        return withPrefix(player, prestige, null, message);
    }

    public static String withPrefix(OfflinePlayer player, Rank rank, String message) {
        return withPrefix(player, null, rank, message);
    }

    public static String withPrefix(OfflinePlayer player, String message) {
        return withPrefix(player, null, null, message);
    }

    public static String withPrefix(String message) {
        return withPrefix(null, null, null, message);
    }
}
