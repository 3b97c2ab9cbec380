/*
 * Tests the game far from spawn as a state machine driven by ticks. Stage 0 checks position round
 * trips, a setblock at 40,000,003 and an oversized border. Stage 1 generates 3×3 chunks at one
 * site per tick, and stage 10 places a lamp and summons an armor stand at each site. Stage 2 waits
 * for the stands, checks heightmaps, light and entity lookup, logs terrain slices and Far Lands
 * edges, then halts the server. Static fields carry progress between ticks, LAMPS matches SITES
 * index for index, and each failed check raises failures for the final PASS/FAIL line.
 */
package dev.belvavel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Automated test for Inf World. Activated by -Dbelvavel.selftest=true. Drives the real game
 * (server commands, chunk generation, lighting, entity lookup, border resize) far from spawn,
 * then halts the server.
 */
public final class SelfTest {
    /**
     * Read once from the JVM system property when the class initializes, so a later change to the
     * property has no effect.
     */
    public static final boolean ENABLED = Boolean.getBoolean("belvavel.selftest");

    /** Column positions to test: far corners, the Far Lands lines and a site at 1,000,000. */
    private static final int[][] SITES = {
            {40_000_000, 40_000_000},
            {-40_000_000, -40_000_000},
            {40_000_000, -40_000_000},
            {-40_000_000, 40_000_000},
            {66_000_000, -66_000_000},
            {12_600_000, 0},
            {-12_600_000, 0},
            {0, 12_600_000},
            {0, -12_600_000},
            {1_000_000, 0},
    };

    /**
     * Stages run in the order 0, 1, 10, 2, then 3; stage 3 falls into the empty default branch, so
     * any later tick does nothing.
     */
    private static int stage = 0;
    /**
     * Index of the next SITES entry to generate in stage 1.
     */
    private static int generated = 0;
    private static int entityRetries = 0;
    /**
     * Wall-clock time in milliseconds before which tick returns at once; the stages use it for
     * pauses of 3 s and 2 s.
     */
    private static long waitUntil = 0L;
    /**
     * Filled in stage 10 in SITES order, so LAMPS.get(i) belongs to SITES[i].
     */
    private static final List<BlockPos> LAMPS = new ArrayList<>();
    private static int failures = 0;

    private SelfTest() {
    }

    /** Called once per server tick. */
    public static void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        if (now < waitUntil) {
            return;
        }
        ServerLevel level = server.overworld();
        try {
            switch (stage) {
                case 0 -> {
                    log("start: world limit +-%d, border size %.0f, absolute max %d",
                            InfConfig.WORLD_LIMIT, level.getWorldBorder().getSize(),
                            level.getWorldBorder().getAbsoluteMaxSize());
                    checkWire();
                    // Force-loads chunk 2,500,000, 2,500,000. Block 40,000,003 lies in that same
                    // chunk, so the gold block is still loaded when stage 10 checks it.
                    run(server, "forceload add 40000000 40000000");
                    run(server, "setblock 40000003 300 40000003 minecraft:gold_block");
                    double before = level.getWorldBorder().getSize();
                    // 120,000,000 is above vanilla's 59,999,968 but below the extended-packing
                    // maximum diameter, 2 × 67,106,816 = 134,213,632. The exact equality check
                    // counts any clamping as a failure.
                    run(server, "worldborder set 120000000");
                    check("/worldborder set 120,000,000 (vanilla max 59,999,968)",
                            level.getWorldBorder().getSize() == 120_000_000.0D);
                    // Restores the earlier size, cut to whole blocks by the long cast.
                    run(server, "worldborder set " + (long) before);
                    stage = 1;
                }
                case 1 -> {
                    // Generate one site per tick.
                    generate(level, SITES[generated][0], SITES[generated][1]);
                    // With ten sites this stage lasts ten ticks and generates 9 chunks per tick.
                    generated++;
                    if (generated == SITES.length) {
                        stage = 10;
                        waitUntil = now + 3000L;
                    }
                }
                case 10 -> {
                    check("setblock at 40M", level.getBlockState(new BlockPos(40_000_003, 300, 40_000_003))
                            .is(Blocks.GOLD_BLOCK));
                    for (int[] site : SITES) {
                        BlockPos lamp = placeLamp(level, site[0], site[1]);
                        LAMPS.add(lamp);
                        // The stand is placed 3 blocks in from the site corner and 2 above the
                        // lamp, inside the box that standsNear searches; NoGravity keeps it at
                        // that height.
                        run(server, "summon minecraft:armor_stand " + (site[0] + 3) + " "
                                + (lamp.getY() + 2) + " " + (site[1] + 3) + " {NoGravity:1b}");
                    }
                    stage = 2;
                    waitUntil = now + 3000L;
                }
                case 2 -> {
                    // New chunks may not have their entity data loaded yet, so retry briefly.
                    if (entityRetries < 10 && !allStandsVisible(level)) {
                        entityRetries++;
                        log("entities not visible yet (new chunks still loading entity data), retry %d", entityRetries);
                        waitUntil = now + 2000L;
                        // break leaves the switch and ends this tick; stage stays 2, so the check
                        // repeats after the wait.
                        break;
                    }
                    for (int i = 0; i < SITES.length; i++) {
                        verifySite(level, SITES[i][0], SITES[i][1], LAMPS.get(i));
                    }

                    // Terrain slices at the Far Lands lines and at 1,000,000.
                    for (int[] site : SITES) {
                        // Selects the four Far Lands line sites and the 1,000,000 site; the 40M
                        // and 66M corners are not sliced.
                        if (Math.abs(site[0]) == 12_600_000 || Math.abs(site[1]) == 12_600_000 || site[0] == 1_000_000) {
                            slice(level, site[0], site[1]);
                        }
                    }

                    // Measure the classic Far Lands edge in all four directions.
                    farLandsEdge(level, 'x', +1);
                    farLandsEdge(level, 'x', -1);
                    farLandsEdge(level, 'z', +1);
                    farLandsEdge(level, 'z', -1);

                    log("RESULT: %s (%d failures)", failures == 0 ? "PASS" : "FAIL", failures);
                    stage = 3;
                    // stage is set to 3 before the halt, so any tick that still arrives does
                    // nothing.
                    server.halt(false);
                }
                default -> {
                }
            }
        } catch (Throwable t) {
            // Any exception or error counts as a failure and ends the test the same way a normal
            // finish does.
            failures++;
            BelvaVel.LOGGER.error("[selftest] crashed in stage {}", stage, t);
            log("RESULT: FAIL (exception)");
            stage = 3;
            server.halt(false);
        }
    }

    private static void generate(ServerLevel level, int x, int z) {
        // blockToSectionCoord shifts right by 4, so 40,000,000 maps to chunk 2,500,000 and
        // -40,000,000 to -2,500,000; the loops cover that chunk and its eight neighbours.
        int cx = SectionPos.blockToSectionCoord(x);
        int cz = SectionPos.blockToSectionCoord(z);
        long start = System.nanoTime();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Forcing comes before getChunk so the chunks stay loaded for the later stages
                // that read blocks, light and entities.
                level.setChunkForced(cx + dx, cz + dz, true); // keep the chunk loaded
                level.getChunk(cx + dx, cz + dz); // generates the chunk fully
            }
        }
        log("generated 3x3 chunks around %d, %d in %d ms", x, z, (System.nanoTime() - start) / 1_000_000L);
    }

    private static int topY(ServerLevel level) {
        // One past the highest buildable Y, for example -64 + 384 = 320 in the Overworld, so top -
        // 1 is the highest block row.
        return level.dimensionType().minY() + level.dimensionType().height();
    }

    /** Places a glowstone lamp 12 blocks above the surface (capped below the build limit) with air above it. */
    private static BlockPos placeLamp(ServerLevel level, int x, int z) {
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x + 8, z + 8);
        int top = topY(level);
        // The top - 10 cap keeps the six cleared blocks above the lamp inside the build limit: in
        // the Overworld the lamp is at most Y 310 and the cleared air reaches at most 316.
        BlockPos lamp = new BlockPos(x + 8, Math.min(surface + 12, top - 10), z + 8);
        for (int dy = 1; dy <= 6; dy++) {
            // Flag 3 updates neighbours and sends the change to clients; the cleared column gives
            // the light checks at +1 and +5 a clear air path.
            level.setBlock(lamp.above(dy), Blocks.AIR.defaultBlockState(), 3);
        }
        // Clear the top two blocks of the column so sky light at the build limit can be checked.
        level.setBlock(new BlockPos(x + 8, top - 1, z + 8), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(x + 8, top - 2, z + 8), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(lamp, Blocks.GLOWSTONE.defaultBlockState(), 3);
        return lamp;
    }

    private static void verifySite(ServerLevel level, int x, int z, BlockPos lamp) {
        String at = x + ", " + z;

        // Generated terrain is readable through both the live world and the chunk API.
        int h = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x + 8, z + 8);
        LevelChunk chunk = level.getChunk(SectionPos.blockToSectionCoord(x + 8),
                SectionPos.blockToSectionCoord(z + 8));
        // The chunk heightmap gives the Y of the top block and the level gives the Y above it,
        // hence the +1. The & 15 finds the local column even for negative X, for example
        // -39,999,992 & 15 = 8.
        int chunkHeight = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, (x + 8) & 15, (z + 8) & 15) + 1;
        check("heightmap " + at + " = " + h + " (chunk says " + chunkHeight + ")", h == chunkHeight);
        check("in world bounds " + at, level.isInWorldBounds(new BlockPos(x, 64, z)));

        // Block light falloff above the lamp.
        check("glowstone placed " + at, level.getBlockState(lamp).is(Blocks.GLOWSTONE));
        // Glowstone emits 15 and light drops by one per air block, which gives 14 one block up and
        // 10 five blocks up.
        int near = level.getBrightness(LightLayer.BLOCK, lamp.above(1));
        int far = level.getBrightness(LightLayer.BLOCK, lamp.above(5));
        check("block light 1 above lamp " + at + " = " + near + " (want 14)", near == 14);
        check("block light 5 above lamp " + at + " = " + far + " (want 10)", far == 10);

        // Sky light in the open at the build limit, and none in the bedrock.
        int top = topY(level);
        int sky = level.getBrightness(LightLayer.SKY, new BlockPos(x + 8, top - 1, z + 8));
        check("sky light at build limit " + at + " = " + sky + " (want 15)", sky == 15);
        BlockPos bedrock = new BlockPos(x + 8, level.dimensionType().minY(), z + 8);
        int deepSky = level.getBrightness(LightLayer.SKY, bedrock);
        check("sky light in bedrock " + at + " = " + deepSky + " (want 0)", deepSky == 0);

        // Vanilla forces raw brightness to 15 past 30,000,000; here it must stay below 15.
        int raw = level.getMaxLocalRawBrightness(bedrock);
        check("raw brightness in bedrock " + at + " = " + raw + " (vanilla forces 15 past 30M)", raw < 15);

        // The entity lookup must find the armor stand.
        int stands = standsNear(level, x, z, lamp);
        // standsNear counts entities of any class in the box, so any entity there also passes this
        // check.
        check("entity lookup " + at + " found " + stands, stands >= 1);
    }

    private static boolean allStandsVisible(ServerLevel level) {
        for (int i = 0; i < SITES.length; i++) {
            if (standsNear(level, SITES[i][0], SITES[i][1], LAMPS.get(i)) == 0) {
                return false;
            }
        }
        return true;
    }

    private static int standsNear(ServerLevel level, int x, int z, BlockPos lamp) {
        // The box runs from 16 below to 32 past the site corner on X and Z, and from 16 below to
        // 32 above the lamp's Y; a stand at site + 3 and lamp Y + 2 falls inside it.
        AABB box = new AABB(
                x - 16, lamp.getY() - 16, z - 16, x + 32, lamp.getY() + 32, z + 32);
        return level.getEntitiesOfClass(Entity.class, box).size();
    }

    /** Prints a terrain cross-section so the Far Lands walls are visible in the server log. */
    private static void slice(ServerLevel level, int x, int z) {
        // Cross-section running along Z when z == 0, otherwise along X.
        boolean alongZ = z == 0;
        int minY = level.dimensionType().minY();
        int top = topY(level);
        StringBuilder out = new StringBuilder();
        out.append("terrain slice at ").append(x).append(", ").append(z)
                .append(alongZ ? " (Z ->" : " (X ->").append(", every 4th Y):\n");
        // Rows run downward from top - 4 in steps of 4, which is 96 rows for the Overworld's
        // -64..319. Each row has 64 columns, from d = -32 to 31, and any non-air block, water
        // included, prints as #.
        for (int y = top - 4; y >= minY; y -= 4) {
            StringBuilder row = new StringBuilder();
            for (int d = -32; d < 32; d++) {
                // The fixed axis is offset by 8, the same column that placeLamp and verifySite
                // use.
                BlockPos pos = alongZ ? new BlockPos(x + 8, y, z + d) : new BlockPos(x + d, y, z + 8);
                row.append(level.getBlockState(pos).isAir() ? ' ' : '#');
            }
            out.append(String.format("%4d |", y)).append(row).append("|\n");
        }
        BelvaVel.LOGGER.info("[selftest] {}", out);
    }

    /**
     * Walks outward from 12,550,780 along one axis and logs the first column with at least three
     * solid samples between Y 200 and 248: that is where the classic Far Lands begin.
     */
    private static void farLandsEdge(ServerLevel level, char axis, int sign) {
        // Starts 44 blocks short of the ±12,550,824 edge named in the settings and checks 91
        // columns, ending at ±12,550,870.
        int from = sign * 12_550_780;
        Integer firstWall = null;
        for (int i = 0; i <= 90 && firstWall == null; i++) {
            int c = from + sign * i;
            int solidSamples = 0;
            // Takes 25 samples, every second Y from 200 to 248.
            for (int y = 200; y <= 248; y += 2) {
                BlockPos pos = axis == 'x' ? new BlockPos(c, y, 8) : new BlockPos(8, y, c);
                if (!level.getBlockState(pos).isAir()) {
                    solidSamples++;
                }
            }
            if (solidSamples >= 3) {
                firstWall = c;
            }
        }
        // Positive X is east and positive Z is south.
        String direction = axis == 'x' ? (sign > 0 ? "east" : "west") : (sign > 0 ? "south" : "north");
        log("Far Lands edge going %s: first wall column at %s = %s",
                direction, Character.toUpperCase(axis),
                firstWall == null ? "not found within 90 blocks" : String.format("%,d", firstWall));
    }

    /** Round-trips positions through the WirePos codec and through vanilla BlockPos and SectionPos packing. */
    private static void checkWire() {
        // The 40M and 66M probes are beyond WirePos's packed range of ±33,554,432, so they take
        // the marker path; 12, 70, -5 packs normally, and 33,554,431 and -33,554,432 are the
        // outermost X and Z the packed form still accepts.
        int[][] probes = {{40_000_000, 64, -40_000_000}, {-66_000_000, -60, 66_000_000},
                {12, 70, -5}, {33_554_431, 0, -33_554_432}};
        for (int[] p : probes) {
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            ByteBuf buf = Unpooled.buffer();
            WirePos.writeBlockPos(buf, pos);
            // Both positions share one buffer and are read back in the order they were written;
            // reading them in another order would decode the wrong fields.
            WirePos.writeSectionPos(buf, SectionPos.of(pos));
            BlockPos backBlock = WirePos.readBlockPos(buf);
            SectionPos backSection = WirePos.readSectionPos(buf);
            check("wire round trip " + pos, backBlock.equals(pos)
                    && backSection.equals(SectionPos.of(pos)));
            // This half tests BlockPos.asLong and SectionPos.asLong directly, without WirePos.
            check("packed round trip " + pos, BlockPos.of(pos.asLong()).equals(pos)
                    && SectionPos.of(SectionPos.asLong(pos)).equals(SectionPos.of(pos)));
        }
    }

    private static void run(MinecraftServer server, String command) {
        log("command: /%s", command);
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    private static void check(String what, boolean ok) {
        if (!ok) {
            failures++;
        }
        // "ok  " is padded to four characters so that ok and FAIL lines line up.
        log("%s %s", ok ? "ok  " : "FAIL", what);
    }

    private static void log(String format, Object... args) {
        BelvaVel.LOGGER.info("[selftest] " + String.format(format, args));
    }
}
