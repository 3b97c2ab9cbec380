/*
 * Sends FriendlyByteBuf block-position reads and writes through WirePos instead of the buffer's
 * own encoding. Both hooks run at method entry and set a return value, which cancels the original
 * body.
 */
package dev.belvavel.mixin.net;

import dev.belvavel.WirePos;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FriendlyByteBuf.class)
public abstract class FriendlyByteBufMixin {

    @Inject(method = "readBlockPos()Lnet/minecraft/core/BlockPos;", at = @At("HEAD"), cancellable = true)
    private void belvavel$read(CallbackInfoReturnable<BlockPos> cir) {
        // The double cast is needed because the mixin class is not typed as FriendlyByteBuf at
        // compile time.
        cir.setReturnValue(WirePos.readBlockPos((FriendlyByteBuf) (Object) this));
    }

    @Inject(method = "writeBlockPos(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/network/FriendlyByteBuf;",
            at = @At("HEAD"), cancellable = true)
    private void belvavel$write(BlockPos pos, CallbackInfoReturnable<FriendlyByteBuf> cir) {
        FriendlyByteBuf self = (FriendlyByteBuf) (Object) this;
        WirePos.writeBlockPos(self, pos);
        // Returning the same buffer keeps chained writes working.
        cir.setReturnValue(self);
    }
}
