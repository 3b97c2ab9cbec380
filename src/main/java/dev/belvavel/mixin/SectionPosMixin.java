/*
 * Replaces all of SectionPos's packing and unpacking methods with ones driven by InfConfig's
 * masks, offsets and bit counts. X sits in the top bits, Z below it, and Y in the lowest bits.
 * Every method must use the same layout, or positions would not round-trip.
 */
package dev.belvavel.mixin;

import dev.belvavel.InfConfig;

import net.minecraft.core.SectionPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/** Packs section positions with the configured bit layout, so the larger X and Z ranges fit */
@Mixin(SectionPos.class)
public abstract class SectionPosMixin {

    @Overwrite
    public static long asLong(int x, int y, int z) {
        // Each coordinate is masked to its width before shifting, so negative values do not spill
        // sign bits into the neighbouring fields.
        return ((x & InfConfig.SECTION_X_MASK) << InfConfig.SECTION_X_OFFSET)
                | ((z & InfConfig.SECTION_Z_MASK) << InfConfig.SECTION_Z_OFFSET)
                | (y & InfConfig.SECTION_Y_MASK);
    }

    @Overwrite
    public static int x(long packed) {
        // The arithmetic right shift drops the Z and Y fields and sign-extends X from the top bit.
        return (int) (packed >> InfConfig.SECTION_X_OFFSET);
    }

    @Overwrite
    public static int y(long packed) {
        // Shifting left moves Y's top bit to bit 63, and the arithmetic shift back sign-extends
        // it.
        return (int) (packed << (64 - InfConfig.SECTION_Y_BITS) >> (64 - InfConfig.SECTION_Y_BITS));
    }

    @Overwrite
    public static int z(long packed) {
        // The left shift discards X. The right shift keeps the SECTION_Z_BITS bits that follow,
        // which assumes Z ends exactly where X begins.
        return (int) (packed << (64 - InfConfig.SECTION_X_OFFSET) >> (64 - InfConfig.SECTION_Z_BITS));
    }

    @Overwrite
    public static long getZeroNode(long packed) {
        // This clears only the Y field, keeping X and Z.
        return packed & ~InfConfig.SECTION_Y_MASK;
    }
}
