/*
 * Replaces the ±30,000,000 horizontal limits in Level with ±InfConfig.WORLD_LIMIT in both the
 * bounds check and the heightmap lookup, so the two agree on where the world ends.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Make {@link Level} use the extended world boundaries */
@Mixin(Level.class)
public abstract class LevelMixin {

    /**
     * The handler is static because the target method is static, and Mixin requires the two to
     * match.
     */
    @ModifyConstant(
            method = "isInWorldBoundsHorizontal(Lnet/minecraft/core/BlockPos;)Z",
            constant = @Constant(intValue = 30_000_000))
    private static int belvavel$boundsMax(int vanilla) {
        return InfConfig.WORLD_LIMIT;
    }

    /**
     * The lower limit is negated, so a position at x = -WORLD_LIMIT + 1 counts as inside.
     */
    @ModifyConstant(
            method = "isInWorldBoundsHorizontal(Lnet/minecraft/core/BlockPos;)Z",
            constant = @Constant(intValue = -30_000_000))
    private static int belvavel$boundsMin(int vanilla) {
        return -InfConfig.WORLD_LIMIT;
    }

    /**
     * getHeight compares against the same constants, so it is patched too; otherwise it would
     * still use the vanilla range while the bounds check used the extended one.
     */
    @ModifyConstant(
            method = "getHeight(Lnet/minecraft/world/level/levelgen/Heightmap$Types;II)I",
            constant = @Constant(intValue = 30_000_000))
    private int belvavel$heightMax(int vanilla) {
        return InfConfig.WORLD_LIMIT;
    }

    /**
     * The handler is an instance method here, matching getHeight's instance target.
     */
    @ModifyConstant(
            method = "getHeight(Lnet/minecraft/world/level/levelgen/Heightmap$Types;II)I",
            constant = @Constant(intValue = -30_000_000))
    private int belvavel$heightMin(int vanilla) {
        return -InfConfig.WORLD_LIMIT;
    }
}
