package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Root of the world border size limit.
 */
@Mixin(WorldBorder.class)
public abstract class WorldBorderMixin {

    /** absolute max world border size */
    @ModifyConstant(method = "<init>*", constant = @Constant(intValue = 29_999_984))
    private int belvavel$absoluteMax(int vanilla) {
        // "<init>*" matches every constructor, so each one gets the configured radius.
        return InfConfig.MAX_BORDER_RADIUS;
    }

    /** new initial World border size */
    @ModifyConstant(method = "<init>*", constant = @Constant(doubleValue = 5.9999968E7D))
    private double belvavel$initialSize(double vanilla) {
        // Borders created from here on start at the configured diameter instead of 59,999,968.
        return InfConfig.borderDiameter();
    }
}
