/*
 * Boots the server in a child JVM with console commands and checks the border lines it logs, or
 * runs absoluteMaxima in the launcher's loader. Each test gets its own folder, so a second start
 * in the same test reads the world the first start saved. Files written before a start act as
 * saved level data or as settings.
 */
package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.world.level.border.WorldBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the world border's defaults, range, saved size and the tall-dimension warning. */
class BorderTest {
    @TempDir
    Path dir;

    @Test
    void newWorldBorderAndCommandRange() throws Exception {
        // The width reported for a new world, 134,213,632, is twice 67,106,816, the absolute
        // maximum the in-game checks expect. 120,000,000 lies under that width and is accepted;
        // 140,000,000 lies over it and must fail.
        String log = ServerRun.start(dir, "worldborder get\nworldborder set 120000000\nworldborder set 140000000\nstop\n");
        assertTrue(log.contains("The world border is currently 134213632 block(s) wide"), log);
        assertTrue(log.contains("Set the world border to 120000000 block(s) wide"), log);
        assertTrue(log.contains("Command failed: worldborder set 140000000"), log);
        // A fresh world of normal height gives neither the expansion notice nor the tall-dimension
        // warning.
        assertFalse(log.contains("Expanded world border") || log.contains("beyond the -496..495 range"), log);

        // The width set here must have been saved by the first run.
        log = ServerRun.start(dir, "worldborder get\nstop\n");
        assertTrue(log.contains("The world border is currently 120000000 block(s) wide"), log);
    }

    @Test
    void savedVanillaBorderIsExpanded() throws Exception {
        // 59,999,968 is vanilla's default border width; with a configured radius of 5,000,000 it
        // is expected to grow to 2 × 5,000,000 = 10,000,000 wide.
        ServerRun.write(dir, "world/level.properties", "border.size=59999968\n");
        ServerRun.write(dir, "config/belvavel.properties", "world_border_radius=5000000\n");

        String log = ServerRun.start(dir, "worldborder get\nstop\n");

        assertTrue(log.contains("Expanded world border of minecraft:overworld to 10000000 blocks"), log);
        assertTrue(log.contains("The world border is currently 10000000 block(s) wide"), log);
    }

    @Test
    void tallDimensionIsWarnedAbout() throws Exception {
        // Y runs from -2032 to -2032 + 4064 - 1 = 2031, past the range at both ends.
        ServerRun.write(dir, "world/level.properties", "overworld.min_y=-2032\noverworld.height=4064\n");

        String log = ServerRun.start(dir, "stop\n");

        assertTrue(log.contains("Dimension minecraft:overworld spans Y -2032..2031, beyond the -496..495 range"), log);
    }

    @Test
    void maxWorldSizeFromServerProperties() throws Throwable {
        ServerRun.inGame(BorderTest.class, "absoluteMaxima");
    }

    /** Runs inside the launcher's loader: a new border, and its absolute maximum per max-world-size. */
    static void absoluteMaxima() {
        // 50,000,000 and 1000 are kept as set, while a missing value, vanilla's 29,999,984 and the
        // oversized 100,000,000 all give 67,106,816.
        assertEquals(67_106_816, absoluteMax(null));
        assertEquals(67_106_816, absoluteMax("29999984"));
        assertEquals(50_000_000, absoluteMax("50000000"));
        assertEquals(67_106_816, absoluteMax("100000000"));
        assertEquals(1000, absoluteMax("1000"));
        assertEquals(67_106_816, new DedicatedServerProperties(new Properties()).maxWorldSize);
        assertEquals(134_213_632.0, new WorldBorder().getSize());
        assertEquals(67_106_816, new WorldBorder().getAbsoluteMaxSize());
    }

    private static int absoluteMax(String maxWorldSize) {
        Properties properties = new Properties();
        if (maxWorldSize != null) {
            properties.setProperty("max-world-size", maxWorldSize);
        }
        DedicatedServer server = new DedicatedServer(new DedicatedServerProperties(properties));
        server.loadLevel();
        return server.overworld().getWorldBorder().getAbsoluteMaxSize();
    }
}
