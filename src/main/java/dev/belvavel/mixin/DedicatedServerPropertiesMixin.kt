package dev.belvavel.mixin

import dev.belvavel.InfConfig

import net.minecraft.server.dedicated.DedicatedServerProperties

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.Constant
import org.spongepowered.asm.mixin.injection.ModifyConstant

@Mixin(DedicatedServerProperties::class)
abstract class DedicatedServerPropertiesMixin {
    // Replaces the vanilla default max world size with the configured border radius.
    @ModifyConstant(method = ["<init>*"], constant = [Constant(intValue = 29_999_984)])
    private fun defaultMaxBorderRadius(vanilla: Int): Int = InfConfig.MAX_BORDER_RADIUS

    private companion object {
        // Raises the upper clamp applied when reading max-world-size from the properties file.
        @JvmStatic
        @ModifyConstant(
            method = ["method_16715", "lambda\$new\$0"],
            constant = [Constant(intValue = 29_999_984)],
            require = 0
        )
        private fun clampMaxBorderRadius(vanilla: Int): Int = InfConfig.MAX_BORDER_RADIUS
    }
}
