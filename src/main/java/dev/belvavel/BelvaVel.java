/*
 * Runs at mod startup. It reports any settings problem and the active limits from InfConfig, then
 * checks that block and section positions near the world limit survive packing. When the matching
 * JVM system properties are set, it also starts a client test class by reflection and runs a Mixin
 * audit that can end the process.
 */
package dev.belvavel;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class BelvaVel implements ModInitializer {
    public static final String MOD_ID = "belvavel";
    public static final Logger LOGGER = LoggerFactory.getLogger("Inf World");

    /** Vanilla's default diameter (29999984 block radius), i.e. "no explicit border". */
    public static final double VANILLA_DEFAULT_BORDER = 59999968.0D;

    @Override
    public void onInitialize() {
        // Reading InfConfig here runs its static initializer first, so loadWarning is already
        // filled in; it holds only the latest problem, because each later problem overwrites it.
        if (InfConfig.loadWarning != null) {
            LOGGER.warn(InfConfig.loadWarning);
        }
        LOGGER.info("World limit +-{} blocks, border radius {}, Far Lands {}, {} position packing",
                InfConfig.WORLD_LIMIT, InfConfig.BORDER_RADIUS, InfConfig.FAR_LANDS ? "on" : "off",
                InfConfig.EXTENDED_PACKING ? "extended" : "vanilla");
        checkPacking();
        if (Boolean.getBoolean("belvavel.clienttest")) {
            // Loaded reflectively; the client test may not be part of this build.
            try {
                Class.forName("dev.belvavel.clienttest.ClientTest").getMethod("start").invoke(null);
            } catch (ReflectiveOperationException e) {
                LOGGER.error("Client test is not part of this build", e);
            }
        }
        if (Boolean.getBoolean("belvavel.audit")) {
            MixinEnvironment.getCurrentEnvironment().audit();
            LOGGER.info("Mixin audit finished");
            if (Boolean.getBoolean("belvavel.audit.exit")) {
                // halt ends the JVM at once with exit code 0 and runs no shutdown hooks.
                Runtime.getRuntime().halt(0);
            }
        }
    }

    /**
     * Round-trips a few coordinates near the world limit through BlockPos and SectionPos packing
     * and logs an error if one does not come back unchanged.
     */
    private static void checkPacking() {
        // With extended packing PACK_LIMIT is 1 << 26 = 67,108,864 and WORLD_LIMIT is 67,107,840,
        // so the probes sit at ±67,107,839, with Y at -64 and 319.
        int m = InfConfig.WORLD_LIMIT - 1;
        int[][] probes = {
                {m, 0, m}, {-m, 0, -m}, {m, -64, -m}, {-m, 319, m},
        };
        for (int[] p : probes) {
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            BlockPos block = BlockPos.of(pos.asLong());
            SectionPos section = SectionPos.of(SectionPos.of(pos).asLong());
            if (!block.equals(pos) || !section.equals(SectionPos.of(pos))) {
                LOGGER.error("Position packing check failed for {} (got {} / {}). "
                        + "Another mod may have changed BlockPos or SectionPos packing; "
                        + "lighting far from spawn will break.", pos, block, section);
                // Stops at the first mismatch, so at most one error is logged.
                return;
            }
        }
    }
}
