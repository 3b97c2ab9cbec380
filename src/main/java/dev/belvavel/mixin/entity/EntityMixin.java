package dev.belvavel.mixin.entity;

import dev.belvavel.InfConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Vanilla hardcodes ±{@code 3.0E7} as the entity absolute-position cap. Infw raises it to
 * {@code InfConfig.WORLD_LIMIT}.
 *
 * <p>Vanilla uses the cap as literals inside {@link Entity#absSnapTo(double, double, double)}
 * and {@code Entity#load} rather than reading a shared field, so the literals map cleanly to
 * {@link Constant} predicates.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    /**
     * The positive and negative caps are separate literals, so each needs its own handler. Both
     * sides must stay symmetric.
     */
    @ModifyConstant(method = "absSnapTo(DDD)V", constant = @Constant(doubleValue = 3.0E7))
    private double belvavel$moveMax(double vanilla) {
        return InfConfig.WORLD_LIMIT;
    }

    @ModifyConstant(method = "absSnapTo(DDD)V", constant = @Constant(doubleValue = -3.0E7))
    private double belvavel$moveMin(double vanilla) {
        return -InfConfig.WORLD_LIMIT;
    }

    /**
     * Keeps vanilla's 512-block margin over the move cap, since 3.0000512E7 is 3.0E7 + 512.
     */
    @ModifyConstant(method = "load", constant = @Constant(doubleValue = 3.0000512E7))
    private double belvavel$loadMax(double vanilla) {
        return InfConfig.WORLD_LIMIT + 512.0;
    }

    @ModifyConstant(method = "load", constant = @Constant(doubleValue = -3.0000512E7))
    private double belvavel$loadMin(double vanilla) {
        return -(InfConfig.WORLD_LIMIT + 512.0);
    }
}
