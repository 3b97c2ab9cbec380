package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Position clamp in {@link Player} tick */
@Mixin(Player.class)
public abstract class PlayerMixin {

    /** dimension limit clamped -1 */
    @ModifyConstant(method = "tick()V", constant = @Constant(doubleValue = 29_999_999.0D))
    private double belvavel$clampMax(double vanilla) {
        // One block inside the limit, keeping the vanilla gap between 29,999,999 and 30,000,000.
        return InfConfig.WORLD_LIMIT - 1.0D;
    }

    /** negative dimension limit clamped +1 */
    @ModifyConstant(method = "tick()V", constant = @Constant(doubleValue = -29_999_999.0D))
    private double belvavel$clampMin(double vanilla) {
        return -(InfConfig.WORLD_LIMIT - 1.0D);
    }

    /** integer form of the dimension limit clamped -1, if present */
    @ModifyConstant(method = "tick()V", constant = @Constant(intValue = 29_999_999), require = 0)
    private int belvavel$clampMaxInt(int vanilla) {
        // With require = 0, the mixin still applies when tick() holds no int form of the constant.
        return InfConfig.WORLD_LIMIT - 1;
    }

}
