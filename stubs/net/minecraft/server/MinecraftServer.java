// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class MinecraftServer {
    /** The world's level data: border diameter and the overworld's min Y and height. */
    private static final Path LEVEL_DATA = Path.of("world", "level.properties");

    private final long seed;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ServerLevel overworld;
    private volatile boolean running = true;

    protected MinecraftServer(long seed) {
        this.seed = seed;
    }

    public int getAbsoluteMaxWorldSize() {
        return 29999984;
    }

    public void loadLevel() {
        Properties data = new Properties();
        if (Files.exists(LEVEL_DATA)) {
            try (Reader in = Files.newBufferedReader(LEVEL_DATA)) {
                data.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        DimensionType type = new DimensionType(Integer.parseInt(data.getProperty("overworld.min_y", "-64")),
                Integer.parseInt(data.getProperty("overworld.height", "384")));
        overworld = new ServerLevel("minecraft:overworld", type, seed);
        String size = data.getProperty("border.size");
        for (ServerLevel level : getAllLevels()) {
            level.getWorldBorder().setAbsoluteMaxSize(getAbsoluteMaxWorldSize());
            level.getWorldBorder().applySettings(size != null ? new WorldBorder.Settings(Double.parseDouble(size))
                    : WorldBorder.Settings.DEFAULT);
        }
    }

    /** Ticks every 50 ms until halted, then saves the level data. */
    public void runServer() throws IOException, InterruptedException {
        while (running) {
            tickServer(() -> true);
            Thread.sleep(50L);
        }
        Files.createDirectories(LEVEL_DATA.getParent());
        Properties data = new Properties();
        data.setProperty("border.size", Double.toString(overworld.getWorldBorder().getSize()));
        data.setProperty("overworld.min_y", Integer.toString(overworld.dimensionType().minY()));
        data.setProperty("overworld.height", Integer.toString(overworld.dimensionType().height()));
        try (Writer out = Files.newBufferedWriter(LEVEL_DATA)) {
            data.store(out, null);
        }
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored here; in the game it is passed on to each level's tick.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
    }

    /** Runs a task on the server thread at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Only the overworld exists here, while the game's server also holds the nether and the
        // end.
        return List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }

    public void halt(boolean waitForShutdown) {
        // waitForShutdown is ignored, so this returns at once, while the game, given true, waits
        // for the server thread to end.
        running = false;
    }
}
