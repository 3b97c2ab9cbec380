// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen.densityfunction;

/** A grid of sample points starting at a block, spaced a cell apart. */
public record DensityVolume(int x, int y, int z, int sizeX, int sizeY, int sizeZ, int cellWidth, int cellHeight) {
    public int blockX(int i) {
        return x + i * cellWidth;
    }

    public int blockY(int i) {
        return y + i * cellHeight;
    }

    public int blockZ(int i) {
        return z + i * cellWidth;
    }
}
