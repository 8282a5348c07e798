// Stand-in server (not Bukkit): the console as a command sender; it holds every permission.
package standin;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleSender implements ConsoleCommandSender {
    private final Server server;

    public ConsoleSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("Console", message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
