package dev.belvavel.mixin.section;

import dev.belvavel.WirePos;

import net.minecraft.world.level.block.Block;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.SectionPos;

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
@Mixin(ClientboundSectionBlocksUpdatePacket.class)
public abstract class SectionBlocksUpdatePacketMixin {

    @Shadow
    @Final
    private SectionPos sectionPos;
    @Shadow
    @Final
    private short[] positions;
    @Shadow
    @Final
    private BlockState[] states;

    /** Reads the section position via {@link WirePos} and hands it on as a packed long. */
    @Redirect(method = "<init>(Lnet/minecraft/network/FriendlyByteBuf;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/FriendlyByteBuf;readLong()J"))
    private long belvavel$readSection(FriendlyByteBuf buf) {
        // Repacks the WirePos value into the long the constructor expects, and the rest of the
        // vanilla read is untouched.
        return WirePos.readSectionPos(buf).asLong();
    }

    @Inject(method = "write(Lnet/minecraft/network/FriendlyByteBuf;)V", at = @At("HEAD"), cancellable = true)
    private void belvavel$write(FriendlyByteBuf buf, CallbackInfo ci) {
        WirePos.writeSectionPos(buf, this.sectionPos);
        // Both arrays are read pairwise by index, so states must be at least as long as
        // positions.
        buf.writeVarInt(this.positions.length);
        for (int i = 0; i < this.positions.length; i++) {
            // Packs the block-state id above a 12-bit local position. For example, id 5 at 0x123
            // gives (5 << 12) | 0x123 = 0x5123.
            buf.writeVarLong((long) Block.getId(this.states[i]) << 12 | this.positions[i]);
        }
        // Cancelled so that vanilla's own write does not append a second encoding after this one.
        ci.cancel();
    }
}
