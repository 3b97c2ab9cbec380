/*
 * Checks the world limit, the Far Lands and the self test. Some checks start the server in a child
 * JVM and read its log; others call static methods such as farLandsNoise and clamps in the
 * launcher's loader. The log checks compare exact message text, so any change to a message's
 * wording or number format breaks them.
 */
package dev.belvavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;
import net.minecraft.world.level.levelgen.synth.SmearedPerlinNoise;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5, 8 and 9: the world limit, the Far Lands and the self test. */
class WorldTest {
    @TempDir
    Path dir;

    @Test
    void selfTestPassesAndFindsTheFarLands() throws Exception {
        String log = ServerRun.start(dir, "", "-Dbelvavel.selftest=true");

        assertTrue(log.contains("RESULT: PASS (0 failures)"), log);
        for (String edge : new String[] {"east: first wall column at X = 12,550,8", "west: first wall column at X = -12,550,8",
                "south: first wall column at Z = 12,550,8", "north: first wall column at Z = -12,550,8"}) {
            assertTrue(log.contains("Far Lands edge going " + edge), edge);
        }
    }

    @Test
    void noFarLandsWhenTurnedOff() throws Exception {
        ServerRun.write(dir, "config/belvavel.properties", "far_lands=false\n");

        String log = ServerRun.start(dir, "", "-Dbelvavel.selftest=true");

        assertTrue(log.contains("RESULT: PASS (0 failures)"), log);
        // split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of matches, one per direction.
        assertEquals(4, log.split("not found within 90 blocks", -1).length - 1, log);
        // Ordinary terrain: solid near Y 64 and nothing from Y 200 up in any slice.
        Matcher row = Pattern.compile("(?m)^ *(-?\\d+) \\|(.*)\\|$").matcher(log);
        // Each matched row holds a Y and its slice. Rows at Y 200 or above must contain no '#',
        // and rows at Y 40 or below no space, so a gap at Y 30 fails. Rows 41 to 199 go unchecked.
        while (row.find()) {
            int y = Integer.parseInt(row.group(1));
            assertTrue(y >= 200 ? !row.group(2).contains("#") : y > 40 || !row.group(2).contains(" "), row.group());
        }
    }

    @Test
    void farLandsNoiseIsLargeButFinite() throws Throwable {
        ServerRun.inGame(WorldTest.class, "farLandsNoise");
    }

    /** Runs inside the launcher's loader, Far Lands on: both noise paths past the overflow and before it. */
    static void farLandsNoise() {
        RandomSource random = new RandomSource(1L);
        BlendedNoise blended = new BlendedNoise(random);
        SmearedPerlinNoise detail = new SmearedPerlinNoise(random, 85.5515);
        double far = 0.0;
        // Sixteen X values from 12,600,000 to 12,600,060. Each is paired with the same point
        // shifted 11,600,000 blocks back, near X 1,000,000, which must stay ordinary.
        for (int x = 12_600_000; x < 12_600_064; x += 4) {
            double ordinary = blended.compute(x - 11_600_000, 200, 0);
            double value = blended.compute(x, 200, 0);
            assertTrue(Math.abs(ordinary) < 2.0 && Math.abs(value) <= 1.0E5, ordinary + " / " + value);
            far = Math.max(far, Math.abs(value));
        }
        // Large but bounded: each far sample must stay within 1.0E5, and at least one must exceed
        // 1000.
        assertTrue(far > 1000.0, "no Far Lands density: " + far);

        DensityVolume volume = new DensityVolume(12_600_000, 0, 0, 5, 3, 5, 4, 8);
        DensityBuffer buffer = new DensityBuffer(5 * 3 * 5);
        detail.addToVolume(buffer, volume, 171.103, 85.5515, 1.0F);
        far = 0.0;
        // The buffer holds one value per cell of the 5 × 3 × 5 volume, 75 in all.
        for (int i = 0; i < 5 * 3 * 5; i++) {
            assertTrue(Math.abs(buffer.get(i)) <= 3.2E9, "sample " + i + " = " + buffer.get(i));
            far = Math.max(far, Math.abs(buffer.get(i)));
        }
        // A direct sample at ±3.0E9 blocks must stay within the same 3.2E9 bound as the volume.
        assertTrue(far > 1.0E6 && Math.abs(detail.get(3.0E9, 0.0, -3.0E9)) <= 3.2E9, "detail " + far);
    }

    @Test
    void worldLimitRules() throws Throwable {
        String log = ServerRun.start(dir, "setblock 30001064 100 30001064 minecraft:stone\n"
                + "forceload add 40000000 40000000\nforceload add 67200000 0\n"
                + "summon minecraft:armor_stand 67200000 64 -67200000\nstop\n");

        // The first chunk asked for is the one at 1875066, 1875066: the vanilla "no chunk" key.
        assertTrue(log.contains("Changed the block at 30001064, 100, 30001064"), log);
        // 40,000,000 / 16 = 2,500,000 is the chunk coordinate. 67,200,000 lies past the 67,107,840
        // limit, so forceload fails there, while summon is moved onto the limit instead.
        assertTrue(log.contains("Marked 1 chunk(s) from 2500000, 2500000"), log);
        assertTrue(log.contains("Command failed: forceload add 67200000 0: Out of world"), log);
        assertTrue(log.contains("Summoned new minecraft:armor_stand at 67107840, 64, -67107840"), log);
        ServerRun.inGame(WorldTest.class, "clamps");
    }

    /** Runs inside the launcher's loader: entity, player and client move clamps at WORLD_LIMIT. */
    static void clamps() {
        Entity entity = new Entity("minecraft:armor_stand");
        entity.load(70_000_000, 64, -70_000_000);
        // Each path clamps differently. Loading allows 67,107,840 + 512 = 67,108,352, a tick keeps
        // the player at the limit minus one, 67,107,839, and the move packet places it at
        // 67,107,840 itself.
        assertEquals(67_108_352.0, entity.getX());
        assertEquals(-67_108_352.0, entity.getZ());

        Player player = new Player();
        player.setPos(70_000_000, 64, -70_000_000);
        player.tick();
        assertEquals(67_107_839.0, player.getX());
        assertEquals(-67_107_839.0, player.getZ());
        new ServerGamePacketListenerImpl(player).handleMovePlayer(68_000_000, 64, -68_000_000);
        assertEquals(67_107_840.0, player.getX());
        assertEquals(-67_107_840.0, player.getZ());
    }
}
