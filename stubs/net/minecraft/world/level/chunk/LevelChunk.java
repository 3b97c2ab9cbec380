// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;

/** A 16 x 16 column of blocks, generated from the level's noise when first asked for. */
public class LevelChunk {
    private static final int CELL_WIDTH = 4;
    private static final int CELL_HEIGHT = 8;

    private final int minY;
    private final int height;
    private final BlockState[] blocks;

    /**
     * Generates terrain at once from the level's noise; the game's constructor leaves chunks empty
     * for the chunk generator.
     */
    public LevelChunk(ServerLevel level, int chunkX, int chunkZ) {
        this.minY = level.dimensionType().minY();
        this.height = level.dimensionType().height();
        this.blocks = new BlockState[16 * 16 * height];
        Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
        generate(level, chunkX << 4, chunkZ << 4);
    }

    /**
     * Density at the cell corners: the blended noise plus a detail octave, falling with height
     * around Y 64; stone where the density between the corners is positive, bedrock at the bottom.
     */
    private void generate(ServerLevel level, int blockX, int blockZ) {
        int sizeXZ = 16 / CELL_WIDTH + 1;
        int sizeY = height / CELL_HEIGHT + 1;
        DensityVolume volume = new DensityVolume(blockX, minY, blockZ, sizeXZ, sizeY, sizeXZ, CELL_WIDTH, CELL_HEIGHT);
        DensityBuffer density = new DensityBuffer(sizeXZ * sizeY * sizeXZ);
        level.detailNoise.addToVolume(density, volume, 171.103, 85.5515, 0.125F);
        int i = 0;
        for (int z = 0; z < sizeXZ; z++) {
            for (int x = 0; x < sizeXZ; x++) {
                for (int y = 0; y < sizeY; y++) {
                    int cornerY = volume.blockY(y);
                    double value = level.blendedNoise.compute(volume.blockX(x), cornerY, volume.blockZ(z));
                    density.addTo(i++, (float) (value - (cornerY - 64) / 32.0));
                }
            }
        }
        BlockState stone = Blocks.STONE.defaultBlockState();
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < height; y++) {
                    if (y == 0) {
                        blocks[index(x, minY, z)] = Blocks.BEDROCK.defaultBlockState();
                    } else if (interpolate(density, x, y, z, sizeXZ, sizeY) > 0.0) {
                        blocks[index(x, minY + y, z)] = stone;
                    }
                }
            }
        }
    }

    private static double interpolate(DensityBuffer density, int x, int y, int z, int sizeXZ, int sizeY) {
        int cx = x / CELL_WIDTH;
        int cy = Math.min(y / CELL_HEIGHT, sizeY - 2);
        int cz = z / CELL_WIDTH;
        double fx = (x - cx * CELL_WIDTH) / (double) CELL_WIDTH;
        double fy = (y - cy * CELL_HEIGHT) / (double) CELL_HEIGHT;
        double fz = (z - cz * CELL_WIDTH) / (double) CELL_WIDTH;
        double result = 0.0;
        for (int corner = 0; corner < 8; corner++) {
            int dx = corner & 1;
            int dy = corner >> 1 & 1;
            int dz = corner >> 2;
            double weight = (dx == 1 ? fx : 1.0 - fx) * (dy == 1 ? fy : 1.0 - fy) * (dz == 1 ? fz : 1.0 - fz);
            result += weight * density.get(((cz + dz) * sizeXZ + cx + dx) * sizeY + cy + dy);
        }
        return result;
    }

    private int index(int x, int y, int z) {
        return ((y - minY) * 16 + z) * 16 + x;
    }

    /**
     * Takes chunk-local X and Z unmasked; the game's getBlockState takes a BlockPos and masks X
     * and Z to the chunk.
     */
    public BlockState getBlockState(int x, int y, int z) {
        return blocks[index(x, y, z)];
    }

    public void setBlockState(int x, int y, int z, BlockState state) {
        blocks[index(x, y, z)] = state;
    }

    /** Y of the highest non-air block of a column, or one below the bottom. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Ignores the type, stopping at any non-air block; the game reads that type's stored
        // heightmap.
        for (int y = minY + height - 1; y >= minY; y--) {
            if (!getBlockState(x, y, z).isAir()) {
                return y;
            }
        }
        return minY - 1;
    }
}
