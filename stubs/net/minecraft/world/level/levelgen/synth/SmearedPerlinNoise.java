// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;

/** One octave of improved noise whose gradients see Y snapped to steps of fudgeYScale. */
public class SmearedPerlinNoise extends PerlinNoise {
    private final double fudgeYScale;

    public SmearedPerlinNoise(RandomSource random, double fudgeYScale) {
        super(random);
        this.fudgeYScale = fudgeYScale;
    }

    public float get(double x, double y, double z) {
        x += offsetX;
        y += offsetY;
        z += offsetZ;
        int xBlock = Mth.floor(x);
        int yBlock = Mth.floor(y);
        int zBlock = Mth.floor(z);
        double yFrac = y - yBlock;
        double yFudged = yFrac - Mth.floor(yFrac / fudgeYScale + 1.0E-7F) * fudgeYScale;
        return (float) sampleCell(xBlock, yBlock, zBlock, x - xBlock, yFrac, yFudged, z - zBlock);
    }

    /** Adds the noise at every point of the volume, scaled and wrapped, to the buffer. */
    public void addToVolume(DensityBuffer buffer, DensityVolume volume, double xzScale, double yScale, float amplitude) {
        int i = 0;
        for (int z = 0; z < volume.sizeZ(); z++) {
            double noiseZ = wrap(volume.blockZ(z) * xzScale);
            for (int x = 0; x < volume.sizeX(); x++) {
                double noiseX = wrap(volume.blockX(x) * xzScale);
                for (int y = 0; y < volume.sizeY(); y++) {
                    buffer.addTo(i++, amplitude * get(noiseX, wrap(volume.blockY(y) * yScale), noiseZ));
                }
            }
        }
    }
}
