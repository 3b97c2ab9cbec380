/*
 * Checks that positions pack into one long and back up to the world limit. A child JVM run must
 * log the packing mode and no failed check, and a second check in the launcher's loader
 * round-trips the extreme corners.
 */
package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: block and section positions round-trip up to the world limit. */
class PackingTest {
    @TempDir
    Path dir;

    @Test
    void extendedPackingRoundTripsToTheWorldLimit() throws Throwable {
        String log = ServerRun.start(dir, "stop\n");
        assertTrue(log.contains("extended position packing"), log);
        assertFalse(log.contains("Position packing check failed"), log);
        ServerRun.inGame(PackingTest.class, "roundTrips");
    }

    @Test
    void vanillaPackingKeepsVanillaWidths() throws Exception {
        ServerRun.write(dir, "config/belvavel.properties", "extended_packing=false\n");

        String log = ServerRun.start(dir, "stop\n");

        // With vanilla widths, 26 horizontal bits hold -33,554,432..33,554,431, so the limit
        // 33,553,408 still fits.
        assertTrue(log.contains("World limit +-33553408 blocks, border radius 33552384, Far Lands on, vanilla position packing"), log);
        assertFalse(log.contains("Position packing check failed"), log);
    }

    /** Runs inside the launcher's loader, with the default (extended) settings. */
    static void roundTrips() {
        // 67,107,839 lies inside the 27-bit range -67,108,864..67,108,863, and Y 319 and -64 lie
        // inside the 10-bit range -512..511.
        for (BlockPos pos : new BlockPos[] {new BlockPos(67_107_839, 319, -67_107_839), new BlockPos(-67_107_839, -64, 67_107_839)}) {
            assertEquals(pos, BlockPos.of(pos.asLong()));
            assertEquals(SectionPos.of(pos), SectionPos.of(SectionPos.asLong(pos)));
        }
    }
}
