package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.impl.launch.knot.KnotServer;

/** Starts the server the way its owner does, or runs test code inside the launcher's loader. */
final class ServerRun {
    private static ClassLoader game;

    private ServerRun() {
    }

    /**
     * Runs the launcher in a child JVM in the given folder with the given switches and console
     * lines, waits for it to end with 0 and returns its log.
     */
    static String start(Path dir, String console, String... switches) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(List.of(switches));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), KnotServer.class.getName()));
        Path log = dir.resolve("server.log");
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(log.toFile()).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(console.getBytes(StandardCharsets.UTF_8));
        }
        boolean ended = process.waitFor(5, TimeUnit.MINUTES);
        if (!ended) {
            process.destroyForcibly();
        }
        String output = Files.readString(log);
        assertTrue(ended, "server did not end:\n" + output);
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    /** Writes a file, such as the settings file or the level data, under the server's folder. */
    static Path write(Path dir, String file, String text) throws Exception {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, text);
    }

    /** Calls a static method of a test class loaded, like the game, through the launcher's loader. */
    static void inGame(Class<?> type, String method) throws Throwable {
        synchronized (ServerRun.class) {
            if (game == null) {
                game = KnotServer.launch();
            }
        }
        try {
            java.lang.reflect.Method body = game.loadClass(type.getName()).getDeclaredMethod(method);
            body.setAccessible(true);
            body.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
