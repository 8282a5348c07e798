// Stand-in for the Bukkit API (not the real library): a configuration saved to and loaded from a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(Reader reader) throws IOException {
        StringBuilder contents = new StringBuilder();
        char[] buffer = new char[4096];
        // Unlike Bukkit's load(Reader), which closes the reader, this leaves it open for the
        // caller.
        for (int read; (read = reader.read(buffer)) > 0; ) {
            contents.append(buffer, 0, read);
        }
        loadFromString(contents.toString());
    }
}
