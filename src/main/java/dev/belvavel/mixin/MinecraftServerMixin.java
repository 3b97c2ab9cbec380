package dev.belvavel.mixin;

import dev.belvavel.InfConfig;
import dev.belvavel.BelvaVel;
import dev.belvavel.SelfTest;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Raises the server's absolute max world size, expands world borders still at the vanilla default after loading,
 * warns about dimensions too tall for extended position packing, and runs the self-test hook.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    @Shadow
    public abstract Iterable<ServerLevel> getAllLevels();

    /** Absolute max world size (border radius) from the config */
    @ModifyConstant(method = "getAbsoluteMaxWorldSize()I", constant = @Constant(intValue = 29_999_984))
    private int belvavel$absoluteMax(int vanilla) {
        // The radius must fit an int because the target method returns I.
        return InfConfig.MAX_BORDER_RADIUS;
    }

    /**
     * Resizes each level's border that still has the vanilla default diameter to the configured one, and warns when a
     * dimension's height exceeds the Y range of extended position packing.
     */
    @Inject(method = "loadLevel()V", at = @At("TAIL"))
    private void belvavel$expandBorders(CallbackInfo ci) {
        // This runs at the tail of loadLevel, so the borders it sees are the ones already loaded
        // from the save.
        for (ServerLevel level : this.getAllLevels()) {
            WorldBorder border = level.getWorldBorder();
            // Exact match against the vanilla default diameter, twice 29,999,984. A border someone
            // resized is left alone, and nothing happens when the config keeps the default.
            if (border.getSize() == BelvaVel.VANILLA_DEFAULT_BORDER && InfConfig.borderDiameter() != BelvaVel.VANILLA_DEFAULT_BORDER) {
                border.setSize(InfConfig.borderDiameter());
                // The long cast logs whole blocks without a fractional part.
                BelvaVel.LOGGER.info("Expanded world border of {} to {} blocks", level.dimension(), (long) InfConfig.borderDiameter());
            }
            DimensionType type = level.dimensionType();
            int minY = type.minY();
            // maxY is exclusive: minY -64 with height 384 gives maxY 320, so the top block is 319.
            int maxY = minY + type.height();
            // maxY > 496 means the top block is above 495, matching the inclusive -496..495 in the
            // message.
            if (InfConfig.EXTENDED_PACKING && (minY < -496 || maxY > 496)) {
                BelvaVel.LOGGER.warn("Dimension {} spans Y {}..{}, beyond the -496..495 range of extended position packing. "
                        + "Lighting and block updates above/below that range will glitch. "
                        + "Set extended_packing=false in config/belvavel.properties for tall dimensions.",
                        level.dimension(), minY, maxY - 1);
            }
        }
    }

    /** self-test hook; no-op unless the selftest property is on. */
    @Inject(method = "tickServer(Ljava/util/function/BooleanSupplier;)V", at = @At("TAIL"))
    private void belvavel$selfTest(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        if (SelfTest.ENABLED) {
            // The cast goes through Object because the mixin class is not a MinecraftServer
            // subtype at compile time.
            SelfTest.tick((MinecraftServer) (Object) this);
        }
    }
}
