package dev.belvavel.mixin.noise;

import dev.belvavel.InfConfig;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * {@link BlendedNoise} — with {@code FAR_LANDS} enabled, the {@code wrap(double)} calls in
 * {@code compute} are skipped (identity), and the {@code clampedLerp} result is capped to
 * {@code ±FAR_LANDS_CAP}. With the flag off, vanilla behaviour is kept.
 */
@Mixin(BlendedNoise.class)
public abstract class BlendedNoiseMixin {

    private static final double FAR_LANDS_CAP = 1.28E7;

    /** Replace the {@code wrap(D)D} calls with identity when Far Lands are enabled. */
    @Redirect(
            method = "compute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/synth/PerlinNoise;wrap(D)D")
    )
    private double belvavel$farLands(double value) {
        // With the flag on, the input passes through unchanged. With it off, the original call
        // runs and vanilla output is kept.
        return InfConfig.FAR_LANDS ? value : PerlinNoise.wrap(value);
    }

    /** When Far Lands are enabled, cap the {@code clampedLerp} result to {@code ±FAR_LANDS_CAP}. */
    @Redirect(
            method = "compute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;clampedLerp(DDD)D")
    )
    private double belvavel$farLandsCap(double first, double second, double third) {
        // The original call always runs, and only its result is clamped. For example, 2.0E7
        // becomes 1.28E7 and -2.0E7 becomes -1.28E7.
        double value = Mth.clampedLerp(first, second, third);
        return InfConfig.FAR_LANDS ? Math.max(-FAR_LANDS_CAP, Math.min(FAR_LANDS_CAP, value)) : value;
    }
}
