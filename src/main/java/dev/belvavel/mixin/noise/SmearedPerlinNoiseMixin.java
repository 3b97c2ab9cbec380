/*
 * Takes over SmearedPerlinNoise sampling when far lands are enabled and a sample's X or Z
 * magnitude reaches OVERFLOW_START, and leaves vanilla sampling in place below that. The scalar
 * and the volume entry points both inject at the head, run the same threshold test and, past it,
 * route each point through the legacy sampler before cancelling vanilla. The legacy sampler is a
 * trilinear gradient-noise evaluation that reads the inherited offsets and the shadowed
 * fudgeYScale.
 */
package dev.belvavel.mixin.noise;

import dev.belvavel.InfConfig;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;
import net.minecraft.world.level.levelgen.synth.SmearedPerlinNoise;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Infw: restores far-lands terrain noise.
 *
 * <p>When far lands are enabled and a sample's X or Z reaches ±{@link #OVERFLOW_START}, both the
 * scalar and the volume sampling paths are replaced by {@link #belvavel$legacySample}, which floors
 * coordinates with a plain {@code int} cast.
 */
@Mixin(SmearedPerlinNoise.class)
public abstract class SmearedPerlinNoiseMixin extends PerlinNoise {

    /**
     * Coordinate magnitude on X or Z from which the legacy sampling path takes over.
     */
    private static final double OVERFLOW_START = 2_147_482_624.0;

    /**
     * Symmetric clamp applied to the result of the legacy sample.
     */
    private static final double RAW_CAP = 3.2E9;

    /**
     * Read by the legacy sampler as the step that the Y fraction is snapped down to.
     */
    @Shadow
    @Final
    private double fudgeYScale;

    /**
     * Present only to satisfy PerlinNoise's constructor.
     */
    private SmearedPerlinNoiseMixin(final RandomSource random) {
        super(random);
    }

    // ---- Scalar sampling ----

    @Inject(method = "get(DDD)F", at = @At("HEAD"), cancellable = true)
    private void belvavel$farLandsSample(
            final double x,
            final double y,
            final double z,
            final CallbackInfoReturnable<Float> cir) {
        if (!InfConfig.FAR_LANDS) return;
        // Either axis past the threshold is enough, so the test passes only when both X and Z stay
        // inside it.
        if (Math.abs(x) < OVERFLOW_START && Math.abs(z) < OVERFLOW_START) return;
        // Setting a return value on a cancellable head injection skips vanilla's get entirely.
        cir.setReturnValue((float) belvavel$legacySample(x, y, z));
    }

    @Inject(method = "addToVolume", at = @At("HEAD"), cancellable = true)
    private void belvavel$farLandsVolume(
            final DensityBuffer buffer,
            final DensityVolume volume,
            final double xzScale,
            final double yScale,
            final float amplitude,
            final CallbackInfo ci) {
        if (!InfConfig.FAR_LANDS) return;
        final int sizeX = volume.sizeX();
        final int sizeY = volume.sizeY();
        final int sizeZ = volume.sizeZ();
        // Only the corners are checked; the volume is an axis-aligned box.
        final double maxAbsX =
                Math.max(Math.abs(volume.blockX(0) * xzScale), Math.abs(volume.blockX(sizeX - 1) * xzScale));
        final double maxAbsZ =
                Math.max(Math.abs(volume.blockZ(0) * xzScale), Math.abs(volume.blockZ(sizeZ - 1) * xzScale));
        // The largest corner magnitude on X or Z decides for the whole volume, so a box straddling
        // the threshold is sampled entirely by the legacy path.
        if (Math.max(maxAbsX, maxAbsZ) < OVERFLOW_START) return;
        // The buffer slot i advances with Y fastest, then X, then Z, one slot per sample.
        int i = 0;
        for (int bz = 0; bz < sizeZ; ++bz) {
            final double zScaled = volume.blockZ(bz) * xzScale;
            for (int bx = 0; bx < sizeX; ++bx) {
                final double xScaled = volume.blockX(bx) * xzScale;
                for (int by = 0; by < sizeY; ++by) {
                    buffer.addTo(i++, amplitude * (float) belvavel$legacySample(xScaled, volume.blockY(by) * yScale, zScaled));
                }
            }
        }
        // Cancelling is required, or vanilla would add a second contribution to the same slots.
        ci.cancel();
    }

    /**
     * Samples the noise with coordinates floored by {@link #legacyFloor} and Y smeared by
     * {@code fudgeYScale}, then clamps the result to ±{@link #RAW_CAP}.
     *
     * <p>Returns a double; the caller casts to float.
     */
    private double belvavel$legacySample(final double inX, final double inY, final double inZ) {
        double x = inX + offsetX;
        double y = inY + offsetY;
        double z = inZ + offsetZ;
        // Beyond int range the cast saturates, so xBlock stops growing and the fraction below
        // absorbs the rest of the coordinate.
        final int xBlock = legacyFloor(x);
        final int yBlock = legacyFloor(y);
        final int zBlock = legacyFloor(z);
        final double xFrac = x - xBlock;
        final double yFrac = y - yBlock;
        final double zFrac = z - zBlock;
        // Upper bound for the Y smear step
        final double yScaleNoiseAxis = (inY >= 0.0 && inY < yFrac) ? inY : yFrac;
        // Y fraction snapped down to a multiple of fudgeYScale
        final double yFracFudged = yFrac - (Mth.floor(yScaleNoiseAxis / fudgeYScale + 1.0E-7F) * fudgeYScale);

        // Hash chain over the cell corners: X, then added Y, then added Z give one hash per
        // corner.
        final int x0 = permute(xBlock);
        final int x1 = permute(xBlock + 1);
        final int xy00 = permute(x0 + yBlock);
        final int xy01 = permute(x0 + yBlock + 1);
        final int xy10 = permute(x1 + yBlock);
        final int xy11 = permute(x1 + yBlock + 1);

        // Gradients use the snapped Y fraction, but the Y blend weight further down uses the
        // unsnapped yFrac.
        final double d000 = grad(permute(xy00 + zBlock), xFrac, yFracFudged, zFrac);
        final double d100 = grad(permute(xy10 + zBlock), xFrac - 1.0, yFracFudged, zFrac);
        final double d010 = grad(permute(xy01 + zBlock), xFrac, yFracFudged - 1.0, zFrac);
        final double d110 = grad(permute(xy11 + zBlock), xFrac - 1.0, yFracFudged - 1.0, zFrac);
        final double d001 = grad(permute(xy00 + zBlock + 1), xFrac, yFracFudged, zFrac - 1.0);
        final double d101 = grad(permute(xy10 + zBlock + 1), xFrac - 1.0, yFracFudged, zFrac - 1.0);
        final double d011 = grad(permute(xy01 + zBlock + 1), xFrac, yFracFudged - 1.0, zFrac - 1.0);
        final double d111 = grad(permute(xy11 + zBlock + 1), xFrac - 1.0, yFracFudged - 1.0, zFrac - 1.0);

        final double ax = smoothstep(xFrac);
        final double ay = smoothstep(yFrac);
        final double az = smoothstep(zFrac);
        final double lerpX0 = lerp(ax, d000, d100);
        final double lerpX1 = lerp(ax, d010, d110);
        final double lerpY0 = lerp(ay, lerpX0, lerpX1);
        final double lerpX2 = lerp(ax, d001, d101);
        final double lerpX3 = lerp(ax, d011, d111);
        final double lerpY1 = lerp(ay, lerpX2, lerpX3);
        final double raw = lerp(az, lerpY0, lerpY1);
        // For example, a raw value of 5.0E9 comes back as 3.2E9.
        return Math.max(-RAW_CAP, Math.min(RAW_CAP, raw));
    }

    // ---- Helpers ----

    private static int legacyFloor(final double v) {
        // The cast truncates toward zero, so negatives need a correction: -1.5 casts to -1, and
        // since -1.5 < -1 the result is -2. For 3.0E9 the cast saturates to 2147483647, and the
        // fraction becomes 852516353.
        final int i = (int) v;
        return v < i ? i - 1 : i;
    }

    // ---- Gradient lookup table ----

    private static final int[] GRAD_X = {1, -1, 1, -1, 1, -1, 1, -1, 0, 0, 0, 0, 1, 0, -1, 0};
    private static final int[] GRAD_Y = {1, 1, -1, -1, 0, 0, 0, 0, 1, -1, 1, -1, 1, -1, 1, -1};
    private static final int[] GRAD_Z = {0, 0, 0, 0, 1, 1, -1, -1, 1, 1, -1, -1, 0, 1, 0, -1};

    private static double grad(final int hash, final double xIn, final double yIn, final double zIn) {
        // The low four bits pick one of the sixteen gradient rows, so any hash, negative included,
        // indexes in range.
        final int idx = hash & 0xF;
        return GRAD_X[idx] * xIn + GRAD_Y[idx] * yIn + GRAD_Z[idx] * zIn;
    }

    private static double smoothstep(final double v) {
        // Quintic 6v^5 - 15v^4 + 10v^3: it maps 0 to 0, 1 to 1 and 0.5 to 0.5, with zero slope at
        // both ends.
        return v * v * v * (v * (v * 6.0 - 15.0) + 10.0);
    }

    private static double lerp(final double delta, final double start, final double end) {
        // A delta of 0 gives start and 1 gives end; deltas outside that range extrapolate.
        return start + delta * (end - start);
    }
}
