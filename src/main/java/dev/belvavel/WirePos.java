/*
 * Encodes block and section positions for the network. An in-range position goes as one long, with
 * 26/26/12-bit X/Z/Y fields for blocks and 22/22/20 for sections. Any other position goes as a
 * reserved marker long plus three ints, 20 bytes instead of 8. Each read method must consume
 * exactly what its write method produced.
 */
package dev.belvavel;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

/**
 * Network codecs for block and chunk section positions. A position that fits the packed layout
 * is sent as one long; anything else is sent as a marker long followed by three ints.
 */
public final class WirePos {
    private static final int BLOCK_XZ_LIMIT = 1 << 25;
    private static final int BLOCK_Y_LIMIT = 1 << 11;
    /**
     * This is what (-33,554,432, -2048, -33,554,432) packs to, so the writers send that real
     * position in the long form rather than let it be read as a marker.
     */
    private static final long BLOCK_MARKER = packBlock(-BLOCK_XZ_LIMIT, -BLOCK_Y_LIMIT, -BLOCK_XZ_LIMIT);

    private static final int SECTION_XZ_LIMIT = 1 << 21;
    private static final int SECTION_Y_LIMIT = 1 << 19;
    private static final long SECTION_MARKER = packSection(-SECTION_XZ_LIMIT, -SECTION_Y_LIMIT, -SECTION_XZ_LIMIT);

    private WirePos() {
    }

    public static void writeBlockPos(ByteBuf buf, BlockPos pos) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        long packed = packBlock(x, y, z);
        // The bounds are half-open: X and Z run from -33,554,432 to 33,554,431 and Y from -2048 to
        // 2047; values outside would lose high bits to the masks.
        if (inRange(x, z, BLOCK_XZ_LIMIT) && y >= -BLOCK_Y_LIMIT && y < BLOCK_Y_LIMIT && packed != BLOCK_MARKER) {
            buf.writeLong(packed);
        } else {
            buf.writeLong(BLOCK_MARKER);
            buf.writeInt(x);
            buf.writeInt(y);
            buf.writeInt(z);
        }
    }

    public static BlockPos readBlockPos(ByteBuf buf) {
        long packed = buf.readLong();
        if (packed == BLOCK_MARKER) {
            return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
        }
        // Shifting left drops the higher fields and >> restores the sign, so z = -5, stored as
        // 67,108,859, comes back as -5.
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static void writeSectionPos(ByteBuf buf, SectionPos pos) {
        int x = pos.x();
        int y = pos.y();
        int z = pos.z();
        long packed = packSection(x, y, z);
        if (inRange(x, z, SECTION_XZ_LIMIT) && y >= -SECTION_Y_LIMIT && y < SECTION_Y_LIMIT && packed != SECTION_MARKER) {
            buf.writeLong(packed);
        } else {
            buf.writeLong(SECTION_MARKER);
            buf.writeInt(x);
            buf.writeInt(y);
            buf.writeInt(z);
        }
    }

    public static SectionPos readSectionPos(ByteBuf buf) {
        long packed = buf.readLong();
        if (packed == SECTION_MARKER) {
            return SectionPos.of(buf.readInt(), buf.readInt(), buf.readInt());
        }
        // The same decoding for the 22/22/20 layout; section X and Z cover -2,097,152 to
        // 2,097,151, which is ±33,554,432 blocks.
        return SectionPos.of((int) (packed >> 42), (int) (packed << 44 >> 44), (int) (packed << 22 >> 42));
    }

    private static boolean inRange(int x, int z, int limit) {
        return x >= -limit && x < limit && z >= -limit && z < limit;
    }

    private static long packBlock(int x, int y, int z) {
        return (x & 67108863L) << 38 | (z & 67108863L) << 12 | y & 4095L;
    }

    private static long packSection(int x, int y, int z) {
        return (x & 4194303L) << 42 | (z & 4194303L) << 20 | y & 1048575L;
    }
}
