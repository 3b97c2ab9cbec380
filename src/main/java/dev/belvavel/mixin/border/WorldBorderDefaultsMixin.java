package dev.belvavel.mixin.border;

import dev.belvavel.InfConfig;

import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Infw: vanilla hard-codes the default border diameter in the static initializer of
 * {@link WorldBorder.Settings}. Swap the constant for the configured diameter so worlds
 * without a stored border get the configured size.
 */
@Mixin(WorldBorder.Settings.class)
public abstract class WorldBorderDefaultsMixin {

    /**
     * Matches only this exact literal in the static initializer, so the vanilla default must still
     * be written as this value for the swap to apply.
     */
    @ModifyConstant(method = "<clinit>", constant = @Constant(doubleValue = 5.9999968E7))
    private static double belvavel$defaultSize(double vanilla) {
        // Read once, when WorldBorder.Settings is first initialized, so later config changes do
        // not alter this default.
        return InfConfig.borderDiameter();
    }
}
