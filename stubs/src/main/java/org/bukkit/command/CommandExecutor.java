// Stand-in for the Bukkit API (not the real library): what runs a plug-in command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
