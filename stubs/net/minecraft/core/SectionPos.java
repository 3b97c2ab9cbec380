// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.core;

/** A 16-block section position; packs into 22/20/22 bits, X high, Z in the middle, Y low. */
public class SectionPos {
    private final int x;
    private final int y;
    private final int z;

    private SectionPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public static SectionPos of(BlockPos pos) {
        return of(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }

    public static SectionPos of(long packed) {
        return of(x(packed), y(packed), z(packed));
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 4194303L) << 42 | ((long) z & 4194303L) << 20 | (long) y & 1048575L;
    }

    public static long asLong(BlockPos pos) {
        return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }

    public long asLong() {
        return asLong(x, y, z);
    }

    public static int x(long packed) {
        return (int) (packed >> 42);
    }

    public static int y(long packed) {
        return (int) (packed << 44 >> 44);
    }

    public static int z(long packed) {
        return (int) (packed << 22 >> 42);
    }

    public static long getZeroNode(long packed) {
        return packed & ~1048575L;
    }

    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int z() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SectionPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "SectionPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
