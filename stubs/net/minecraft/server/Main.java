// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.dedicated.DedicatedServerProperties;

/** The dedicated server: reads server.properties, loads the world and obeys console commands. */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Properties properties = new Properties();
        Path file = Path.of("server.properties");
        // A missing server.properties leaves every setting at its default and no file is written,
        // while the game's server writes out a default file.
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                properties.load(in);
            }
        }
        DedicatedServer server = new DedicatedServer(new DedicatedServerProperties(properties));
        server.loadLevel();
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line.trim();
                    if (!command.isEmpty()) {
                        server.execute(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        server.runServer();
    }
}
