// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level;

public class ChunkPos {
    /** Key of no chunk, used by the level's last-chunk cache when it holds nothing. */
    public static final long INVALID_CHUNK_POS = asLong(1875066, 1875066);

    public static long asLong(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }
}
