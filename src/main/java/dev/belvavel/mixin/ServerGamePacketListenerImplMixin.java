/*
 * Raises the limit that the server clamps client-reported horizontal coordinates to, from ±3e7 to
 * ±InfConfig.WORLD_LIMIT, so movement packets beyond the vanilla edge are not pulled back.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Position sanity
 *
 * <p>Vanilla clamps client-supplied horizontal coordinates to +/-3e7. Raise that to the configured limit.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * A reported x of 40,000,000 was clamped to 30,000,000 by vanilla. Now it passes unchanged if
     * it lies within WORLD_LIMIT.
     */
    @ModifyConstant(method = "clampHorizontal(D)D", constant = @Constant(doubleValue = 3.0E7D))
    private static double belvavel$max(double vanilla) {
        // The int limit widens to double automatically.
        return InfConfig.WORLD_LIMIT;
    }

    @ModifyConstant(method = "clampHorizontal(D)D", constant = @Constant(doubleValue = -3.0E7D))
    private static double belvavel$min(double vanilla) {
        // The negative limit mirrors the positive one, keeping the clamp symmetric.
        return -InfConfig.WORLD_LIMIT;
    }
}
