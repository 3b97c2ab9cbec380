/*
 * Replaces the fixed ±30000000 literals in LevelReader's brightness lookup with bounds taken from
 * InfConfig.WORLD_LIMIT.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Widens the coordinate bounds of the brightness lookup. */
@Mixin(LevelReader.class)
public interface LevelReaderMixin {

    /**
     * Mixin passes the original literal in as vanilla, which is ignored, so each matching upper
     * bound becomes the configured limit.
     */
    @ModifyConstant(method = "getMaxLocalRawBrightness(Lnet/minecraft/core/BlockPos;I)I", constant = @Constant(intValue = 30000000))
    private int belvavel$brightnessMax(int vanilla) {
        return InfConfig.WORLD_LIMIT;
    }

    @ModifyConstant(method = "getMaxLocalRawBrightness(Lnet/minecraft/core/BlockPos;I)I", constant = @Constant(intValue = -30000000))
    private int belvavel$brightnessMin(int vanilla) {
        // The limit is negated so the lower bound mirrors the upper one.
        return -InfConfig.WORLD_LIMIT;
    }
}
