// Stand-in for the Bukkit API (not the real library): the server console as a sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
