package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.server.dedicated.DedicatedServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces the vanilla absolute max world size returned by the dedicated server with the configured border radius. */
@Mixin(DedicatedServer.class)
public abstract class DedicatedServerMixin {

    @Inject(method = "getAbsoluteMaxWorldSize()I", at = @At("RETURN"), cancellable = true)
    private void belvavel$absoluteMax(CallbackInfoReturnable<Integer> cir) {
        // Only the vanilla default of 29,999,984 is replaced. Any other value the server returns
        // passes through unchanged.
        if (cir.getReturnValueI() == 29_999_984) {
            cir.setReturnValue(InfConfig.MAX_BORDER_RADIUS);
        }
    }
}
