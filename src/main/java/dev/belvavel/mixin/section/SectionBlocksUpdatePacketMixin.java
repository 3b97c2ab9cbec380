package dev.belvavel.mixin.section;

import dev.belvavel.WirePos;

import net.minecraft.class_2248;
import net.minecraft.class_2540;
import net.minecraft.class_2637;
import net.minecraft.class_2680;
import net.minecraft.class_4076;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the section position encoding on both sides of the packet with the
 * {@link WirePos} encoding.
 */
@Mixin(class_2637.class)
public abstract class SectionBlocksUpdatePacketMixin {

    @Shadow
    @Final
    private class_4076 field_26345;
    @Shadow
    @Final
    private short[] field_26346;
    @Shadow
    @Final
    private class_2680[] field_26347;

    /** Reads the section position via {@link WirePos} and hands it on as a packed long. */
    @Redirect(method = "<init>(Lnet/minecraft/class_2540;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2540;readLong()J"))
    private long belvavel$readSection(class_2540 buf) {
        // Repacks the WirePos value into the long the constructor expects, and the rest of the
        // vanilla read is untouched.
        return WirePos.readSectionPos(buf).method_18694();
    }

    @Inject(method = "method_11052(Lnet/minecraft/class_2540;)V", at = @At("HEAD"), cancellable = true)
    private void belvavel$write(class_2540 buf, CallbackInfo ci) {
        WirePos.writeSectionPos(buf, this.field_26345);
        // Both arrays are read pairwise by index, so field_26347 must be at least as long as
        // field_26346.
        buf.method_10804(this.field_26346.length);
        for (int i = 0; i < this.field_26346.length; i++) {
            // Packs the block-state id above a 12-bit local position. For example, id 5 at 0x123
            // gives (5 << 12) | 0x123 = 0x5123.
            buf.method_10791((long) class_2248.method_9507(this.field_26347[i]) << 12 | this.field_26346[i]);
        }
        // Cancelled so that vanilla's own write does not append a second encoding after this one.
        ci.cancel();
    }
}
