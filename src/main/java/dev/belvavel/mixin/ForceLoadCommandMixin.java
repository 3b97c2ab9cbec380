/*
 * Widens the horizontal bounds that /forceload checks its corner columns against, from vanilla's
 * fixed ±30,000,000 to ±InfConfig.WORLD_LIMIT, so chunks can be forceloaded across the extended
 * world.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.server.commands.ForceLoadCommand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** /forceload respects worldbounds; patch it to clamp by worldbound. */
@Mixin(ForceLoadCommand.class)
public abstract class ForceLoadCommandMixin {

    /**
     * This is the target's full JVM descriptor, and both constant patches use it so they land in
     * the same method.
     */
    private static final String CHANGE =
            "changeForceLoad(Lnet/minecraft/commands/CommandSourceStack;"
                    + "Lnet/minecraft/server/level/ColumnPos;"
                    + "Lnet/minecraft/server/level/ColumnPos;Z)I";

    @ModifyConstant(method = CHANGE, constant = @Constant(intValue = 30_000_000))
    private static int belvavel$max(int vanilla) {
        return InfConfig.WORLD_LIMIT;
    }

    @ModifyConstant(method = CHANGE, constant = @Constant(intValue = -30_000_000))
    private static int belvavel$min(int vanilla) {
        // The limit is negated so the range stays symmetric around zero, like vanilla's pair.
        return -InfConfig.WORLD_LIMIT;
    }
}
