package dev.belvavel.mixin.net;

import dev.belvavel.WirePos;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2540.class)
public abstract class FriendlyByteBufMixin {

    /**
     * Cancels at HEAD, so vanilla's packed-long format is never read. The sender must also write
     * with WirePos or the stream falls out of step.
     */
    @Inject(method = "method_10811()Lnet/minecraft/class_2338;", at = @At("HEAD"), cancellable = true)
    private void belvavel$read(CallbackInfoReturnable<class_2338> cir) {
        cir.setReturnValue(WirePos.readBlockPos((class_2540) (Object) this));
    }

    @Inject(method = "method_10807(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2540;",
            at = @At("HEAD"), cancellable = true)
    private void belvavel$write(class_2338 pos, CallbackInfoReturnable<class_2540> cir) {
        // Returns this buffer so that chained writes keep working.
        class_2540 self = (class_2540) (Object) this;
        WirePos.writeBlockPos(self, pos);
        cir.setReturnValue(self);
    }
}
