/*
 * Routes every "/rank" invocation to a separate handler class for each subcommand. The constructor
 * registers this instance as the command's executor. onCommand splits on whether the sender is a
 * Player, and each branch switches on the lowercased first argument, passing the remaining
 * arguments to the matching handler. The console and player tables differ only for an empty
 * command, "gui" and the wording of the unknown-command hint. Every path returns true, so Bukkit
 * never falls back to printing the command's usage text.
 */
package io.quavonex.vanguardranks.commands;

import io.quavonex.vanguardranks.VanguardRanks;
import io.quavonex.vanguardranks.messages.Messages;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles all commands executed in the plugin.
 *
 */
public class CommandManager implements CommandExecutor {

    /**
     * Creates a new CommandManager instance
     */
    public CommandManager(VanguardRanks plugin) {
        // getCommand returns null when "rank" is not declared in plugin.yml, so requireNonNull
        // makes construction fail with a NullPointerException instead of leaving the command
        // without an executor.
        Objects.requireNonNull(plugin.getCommand("rank")).setExecutor(this);
    }

    /**
     * Handles commands executed by the console
     */
    private boolean onConsoleCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A bare "/rank" from the console shows the help text, because there is no player to open
        // a menu for.
        if (args.length == 0) {
            HelpCommand.execute(sender);
            return true;
        }

        // Lowercasing makes subcommand names case-insensitive, so "/rank RELOAD" matches the
        // "reload" case.
        switch (args[0].toLowerCase()) {
            case "gui":
                // The menu has to be opened for a player, so the console gets the player-only
                // message here instead of a GUI.
                sender.sendMessage(Messages.withPrefix(Messages.playerCommand));
                break;
            case "reload":
                ReloadCommand.execute(sender);
                break;
            case "version":
                VersionCommand.execute(sender);
                break;
            case "help":
                HelpCommand.execute(sender);
                break;
            case "save":
                SaveCommand.execute(sender);
                break;
            case "list":
                // skip(1) drops the subcommand word, so "/rank list 2" passes ["2"] and each
                // handler reads its own arguments from index 0; an empty remainder becomes an
                // empty array, not null.
                ListCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "players":
                PlayersCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "up":
                UpCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "set":
                SetCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "prestige":
                PrestigeCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "check":
                CheckCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "checkall":
                CheckAllCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            default:
                // An unknown subcommand sends a hint and still returns true, so Bukkit's own usage
                // message is not shown as well.
                sender.sendMessage(Messages.withPrefix("&7Invalid command.\nUse &6/rank help &7to see all available commands."));
                break;
        }

        return true;
    }

    /**
     * Handles commands executed by players
     */
    private boolean onPlayerCommand(Player sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            // The sender's own name is passed as the target, which GUICommand compares against the
            // sender's name, so the self-view permission is the one checked.
            GUICommand.execute(sender, new String[]{sender.getName()});
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "gui":
                // "/rank gui" with nothing after it yields an empty array, which GUICommand treats
                // as the sender viewing their own ranks.
                GUICommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "reload":
                ReloadCommand.execute(sender);
                break;
            case "version":
                VersionCommand.execute(sender);
                break;
            case "help":
                HelpCommand.execute(sender);
                break;
            case "save":
                SaveCommand.execute(sender);
                break;
            case "list":
                ListCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "players":
                PlayersCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "up":
                UpCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "prestige":
                PrestigeCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "set":
                SetCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "check":
                CheckCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            case "checkall":
                CheckAllCommand.execute(sender, Arrays.stream(args).skip(1).toArray(String[]::new));
                break;
            default:
                sender.sendMessage(Messages.withPrefix("&7Invalid command. Use &6/rank help &7to see all available commands."));
                break;
        }

        return true;
    }

    /**
     * Tries to execute commands
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The split is needed because only the player table can open a GUI and default to the
        // sender's own menu; every other sender goes to the console table.
        if (sender instanceof Player) {
            return onPlayerCommand((Player) sender, cmd, label, args);
        } else {
            return onConsoleCommand(sender, cmd, label, args);
        }
    }

}
