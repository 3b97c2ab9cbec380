/*
 * Swaps /worldborder's fixed ±59,999,968 diameter bounds for InfConfig.maxBorderDiameter(). The
 * new bound applies in the static initializer, in the argument limits built during registration
 * and in the size check in setSize, so the command's accepted range and its enforced maximum stay
 * consistent.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.server.commands.WorldBorderCommand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the /worldborder command's diameter limits with the configured ones.
 */
@Mixin(WorldBorderCommand.class)
public abstract class WorldBorderCommandMixin {

    /**
     * upper bound of the border diameter
     */
    @ModifyConstant(
            method = {
                    "<clinit>",
                    "register(Lcom/mojang/brigadier/CommandDispatcher;)V",
                    "setSize(Lnet/minecraft/commands/CommandSourceStack;DJ)I",
            },
            constant = @Constant(doubleValue = 5.9999968E7D))
    private static double belvavel$maxSize(double vanilla) {
        // The same constant appears in all three methods; if one were left unpatched, the argument
        // parser and the size check would disagree about the largest allowed diameter.
        return InfConfig.maxBorderDiameter();
    }

    /**
     * lower bound of the diameter argument
     */
    @ModifyConstant(
            method = "register(Lcom/mojang/brigadier/CommandDispatcher;)V",
            constant = @Constant(doubleValue = -5.9999968E7D))
    private static double belvavel$minSize(double vanilla) {
        // Only register uses the negative constant, as the argument's lower bound, and negating
        // the configured maximum keeps it mirrored.
        return -InfConfig.maxBorderDiameter();
    }
}
