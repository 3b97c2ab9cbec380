package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Packs block positions with the configured bit layout, so the larger X and Z ranges fit */
@Mixin(BlockPos.class)
public abstract class BlockPosMixin {

    /**
     * The packed widths are derived from this value in the static initializer: 1 << 26 gives
     * 27/10/27 bits, vanilla's 30,000,000 keeps 26/12/26.
     */
    @ModifyConstant(method = "<clinit>", constant = @Constant(intValue = 30_000_000))
    private static int belvavel$layoutSeed(int vanilla) {
        return InfConfig.blockPosLayoutSeed();
    }
}
