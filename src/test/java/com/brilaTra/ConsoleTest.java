package com.brilaTra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Starts SMP in the stand-in server as its plugin.yml joins it, with the op Steve and Alex online. */
abstract class ConsoleTest {
    @TempDir
    File plugins;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ConsoleServer server;
    String startOutput;

    @BeforeEach
    void start() throws Exception {
        server = new ConsoleServer(new PrintStream(output, true, StandardCharsets.UTF_8), plugins);
        server.enable(getClass().getClassLoader());
        startOutput = output.toString(StandardCharsets.UTF_8);
        run("join Steve op", "join Alex");
    }

    /** Types the lines at the console and returns what they printed, colour codes left out. */
    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8).replaceAll("§x(§[0-9a-f]){6}|§[0-9a-fk-or]", "");
    }

    Path config() {
        return plugins.toPath().resolve("SMP/config.yml");
    }

    void editConfig(String from, String to) throws IOException {
        Files.writeString(config(), Files.readString(config()).replace(from, to));
    }
}
