// Stand-in for the Bukkit API (not the real library): a logger that prints through the server,
// each record behind its level and the plug-in's name.
package org.bukkit.plugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;

public class PluginLogger extends Logger {

    public PluginLogger(String name, Server server) {
        super(name, null);
        setUseParentHandlers(false);
        addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String text = "[" + name + "] " + record.getMessage();
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    text += "\n" + trace.toString().stripTrailing();
                }
                server.print(record.getLevel().getName(), text);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }
}
