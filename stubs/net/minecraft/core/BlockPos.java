// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

/** A block position; packs into one long with X in the high bits, Z in the middle, Y low. */
public class BlockPos {
    private static final int PACKED_HORIZONTAL_LENGTH = 1 + Mth.log2(Mth.smallestEncompassingPowerOfTwo(30000000));
    private static final int PACKED_Y_LENGTH = 64 - 2 * PACKED_HORIZONTAL_LENGTH;
    private static final long PACKED_HORIZONTAL_MASK = (1L << PACKED_HORIZONTAL_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_HORIZONTAL_LENGTH;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos of(long packed) {
        int horizontalShift = 64 - PACKED_HORIZONTAL_LENGTH;
        return new BlockPos((int) (packed >> X_OFFSET),
                (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH),
                (int) (packed << horizontalShift - Z_OFFSET >> horizontalShift));
    }

    public long asLong() {
        return ((long) x & PACKED_HORIZONTAL_MASK) << X_OFFSET
                | ((long) z & PACKED_HORIZONTAL_MASK) << Z_OFFSET
                | (long) y & PACKED_Y_MASK;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos above() {
        return above(1);
    }

    /**
     * above(0) here builds a new, equal BlockPos, while the game's above(int) returns this same
     * object for a distance of 0; only object identity differs, not equals or hashCode.
     */
    public BlockPos above(int distance) {
        return new BlockPos(x, y + distance, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
