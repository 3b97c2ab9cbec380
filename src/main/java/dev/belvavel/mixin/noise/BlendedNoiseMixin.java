package dev.belvavel.mixin.noise;

import dev.belvavel.InfConfig;

import net.minecraft.class_3532;
import net.minecraft.class_3537;
import net.minecraft.class_5822;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * {@link class_5822} — with {@code FAR_LANDS} enabled, the {@code method_16452(double)} calls in
 * {@code method_40464} are skipped (identity), and the {@code method_15390} result is capped to
 * {@code ±FAR_LANDS_CAP}. With the flag off, vanilla behaviour is kept.
 */
@Mixin(class_5822.class)
public abstract class BlendedNoiseMixin {

    private static final double FAR_LANDS_CAP = 1.28E7;

    /** Replace the {@code method_16452(D)D} calls with identity when Far Lands are enabled. */
    @Redirect(
            method = "method_40464",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3537;method_16452(D)D")
    )
    private double belvavel$farLands(double value) {
        // With the flag on, the input passes through unchanged. With it off, the original call
        // runs and vanilla output is kept.
        return InfConfig.FAR_LANDS ? value : class_3537.method_16452(value);
    }

    /** When Far Lands are enabled, cap the {@code method_15390} result to {@code ±FAR_LANDS_CAP}. */
    @Redirect(
            method = "method_40464",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3532;method_15390(DDD)D")
    )
    private double belvavel$farLandsCap(double first, double second, double third) {
        // The original call always runs, and only its result is clamped. For example, 2.0E7
        // becomes 1.28E7 and -2.0E7 becomes -1.28E7.
        double value = net.minecraft.class_3532.method_15390(first, second, third);
        return InfConfig.FAR_LANDS ? Math.max(-FAR_LANDS_CAP, Math.min(FAR_LANDS_CAP, value)) : value;
    }
}
