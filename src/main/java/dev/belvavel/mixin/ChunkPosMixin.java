package dev.belvavel.mixin;

import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** The "invalid chunk position" sentinel, moved out of reach of the extended world. */
@Mixin(ChunkPos.class)
public abstract class ChunkPosMixin {

    /**
     * Integer.MAX_VALUE can never be a chunk coordinate, because an int block coordinate shifted
     * right by 4 stays far below it.
     */
    @ModifyConstant(method = "<clinit>", constant = @Constant(intValue = 1875066))
    private static int belvavel$unreachableSentinel(int vanilla) {
        return Integer.MAX_VALUE;
    }
}
