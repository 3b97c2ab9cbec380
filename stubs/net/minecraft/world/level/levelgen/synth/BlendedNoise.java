// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** Terrain noise: two limit noises of 16 octaves blended by a main noise of 8. */
public class BlendedNoise {
    private final SmearedPerlinNoise[] lowerLimit = new SmearedPerlinNoise[16];
    private final SmearedPerlinNoise[] upperLimit = new SmearedPerlinNoise[16];
    private final SmearedPerlinNoise[] main = new SmearedPerlinNoise[8];

    public BlendedNoise(RandomSource random) {
        double frequency = 1.0;
        for (int i = 0; i < 16; i++) {
            lowerLimit[i] = new SmearedPerlinNoise(random, 85.5515 * frequency);
            upperLimit[i] = new SmearedPerlinNoise(random, 85.5515 * frequency);
            if (i < 8) {
                main[i] = new SmearedPerlinNoise(random, 85.5515 / 80.0 * frequency);
            }
            frequency /= 2.0;
        }
    }

    /** Density at a block; the finest octave samples 171.103 noise units a block (684.412 / 4). */
    public double compute(int blockX, int blockY, int blockZ) {
        double lower = 0.0;
        double upper = 0.0;
        double blend = 0.0;
        double frequency = 1.0;
        for (int i = 0; i < 16; i++) {
            double x = PerlinNoise.wrap(blockX * 171.103 * frequency);
            double y = PerlinNoise.wrap(blockY * 85.5515 * frequency);
            double z = PerlinNoise.wrap(blockZ * 171.103 * frequency);
            lower += lowerLimit[i].get(x, y, z) / frequency;
            upper += upperLimit[i].get(x, y, z) / frequency;
            if (i < 8) {
                blend += main[i].get(PerlinNoise.wrap(blockX * 2.1387875 * frequency),
                        PerlinNoise.wrap(blockY * 1.0693938 * frequency),
                        PerlinNoise.wrap(blockZ * 2.1387875 * frequency)) / frequency;
            }
            frequency /= 2.0;
        }
        return Mth.clampedLerp(lower / 512.0, upper / 512.0, (blend / 10.0 + 1.0) / 2.0) / 128.0;
    }
}
