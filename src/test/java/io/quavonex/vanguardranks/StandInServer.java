package io.quavonex.vanguardranks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import io.quavonex.vanguardranks.storage.StorageWriter;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in on the stand-in server as the README's start command does, types console
 * lines and returns what the server printed for them, colour codes removed.
 */
class StandInServer {

    /**
     * Test classes whose servers live in a temporary folder. Writes still queued when a test ends
     * run before the folder is removed.
     */
    abstract static class Test {
        @TempDir
        File dir;

        @AfterEach
        void finishWrites() {
            StorageWriter.flush();
        }
    }

    final File dir;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private Console console;
    private boolean placeholderApi = true;

    StandInServer(File dir) {
        this.dir = dir;
    }

    StandInServer withoutPlaceholderApi() {
        placeholderApi = false;
        return this;
    }

    File file(String name) {
        return new File(dir, "plugins/VanguardRanks/" + name);
    }

    /**
     * Changes one key of a file in the data folder, which starts as the jar's copy.
     */
    StandInServer set(String name, String path, Object value) {
        File file = file(name);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("target/classes", name));
        config.set(path, value);
        try {
            config.save(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    StandInServer write(String name, String contents) {
        try {
            file(name).getParentFile().mkdirs();
            Files.writeString(file(name).toPath(), contents);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * A ranks.yml of ranks R0, R1, ... without requirements or commands.
     */
    StandInServer withNumberedRanks(int count) {
        StringBuilder ranks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ranks.append("R").append(i).append(":\n  prefix: ''\n  display_name: Rank").append(i).append("\n");
        }
        return write("ranks.yml", ranks.toString());
    }

    String read(String name) {
        try {
            return Files.readString(file(name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String start() {
        int mark = buffer.size();
        try {
            console = new Console(dir, new PrintStream(buffer, true, StandardCharsets.UTF_8), placeholderApi);
            console.load(new File("target/classes"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        console.enableAll();
        return since(mark);
    }

    String run(String... lines) {
        int mark = buffer.size();
        for (String line : lines) {
            console.handle(line);
        }
        return since(mark);
    }

    String tick(int ticks) {
        int mark = buffer.size();
        console.tick(ticks);
        return since(mark);
    }

    String restart() {
        return run("stop") + start();
    }

    /**
     * Everything printed since the server was first started, colour codes kept.
     */
    String rawLog() {
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private String since(int mark) {
        byte[] bytes = Arrays.copyOfRange(buffer.toByteArray(), mark, buffer.size());
        return new String(bytes, StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }
}
