// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.core.BlockPos;

/** A network buffer with the game's own encodings. */
public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public int readVarInt() {
        return (int) readVarLong();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        return writeVarLong(value & 4294967295L);
    }

    /** Seven bits a byte, low bits first; the high bit marks that more follow. */
    public long readVarLong() {
        long value = 0L;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }
}
