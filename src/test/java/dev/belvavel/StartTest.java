/*
 * Runs the server in a child JVM to check how the settings file is read and rewritten, and that a
 * Mixin audit run ends cleanly.
 */
package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void settingsFileIsReadWarnedAboutAndRewritten() throws Exception {
        // A grouped number is expected to be read as 1,000,000, and an unknown boolean to fall
        // back to true with a warning. The assertions below then expect the file rewritten in
        // plain form.
        Path settings = ServerRun.write(dir, "config/belvavel.properties", "world_border_radius=1,000,000\nfar_lands=maybe\n");

        String log = ServerRun.start(dir, "worldborder get\nstop\n");

        assertTrue(log.contains("Bad value for far_lands: 'maybe', using true"), log);
        assertTrue(log.contains("World limit +-67107840 blocks, border radius 1000000, Far Lands on"), log);
        assertTrue(log.contains("The world border is currently 2000000 block(s) wide"), log);
        String rewritten = Files.readString(settings);
        assertTrue(rewritten.contains("far_lands=true\n") && rewritten.contains("world_border_radius=1000000\n"), rewritten);
    }

    @Test
    void unchangedSettingsFileIsLeftAlone() throws Exception {
        ServerRun.start(dir, "stop\n");
        Path settings = dir.resolve("config/belvavel.properties");
        // The time is set back to zero so that any write by the second start would move it.
        Files.setLastModifiedTime(settings, FileTime.fromMillis(0L));

        ServerRun.start(dir, "stop\n");

        assertEquals(0L, Files.getLastModifiedTime(settings).toMillis());
    }

    @Test
    void auditAppliesEveryMixinAndExits() throws Exception {
        // No console input is given, so the run has to end by itself and exit with 0 for start to
        // return.
        String log = ServerRun.start(dir, "", "-Dbelvavel.audit=true", "-Dbelvavel.audit.exit=true");

        assertTrue(log.contains("Mixin audit finished"), log);
        assertFalse(log.contains("mixin/ERROR"), log);
    }
}
