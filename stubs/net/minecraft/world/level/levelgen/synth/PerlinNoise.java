// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

/** One octave of improved noise with a random offset and permutation. */
public class PerlinNoise {
    protected final double offsetX;
    protected final double offsetY;
    protected final double offsetZ;
    private final int[] permutation = new int[256];

    public PerlinNoise(RandomSource random) {
        offsetX = random.nextDouble() * 256.0;
        offsetY = random.nextDouble() * 256.0;
        offsetZ = random.nextDouble() * 256.0;
        for (int i = 0; i < 256; i++) {
            permutation[i] = i;
        }
        for (int i = 0; i < 256; i++) {
            int j = i + random.nextInt(256 - i);
            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
        }
    }

    protected int permute(int i) {
        return permutation[i & 255];
    }

    /** Keeps a coordinate within one period of 33,554,432 around zero. */
    public static double wrap(double value) {
        return value - Math.floor(value / 3.3554432E7 + 0.5) * 3.3554432E7;
    }

    /** Noise of the unit cell at x, y, z; yGrad is the Y fraction the gradients see. */
    protected double sampleCell(int x, int y, int z, double xf, double yf, double yGrad, double zf) {
        int a = permute(x) + y;
        int b = permute(x + 1) + y;
        int aa = permute(a) + z;
        int ab = permute(a + 1) + z;
        int ba = permute(b) + z;
        int bb = permute(b + 1) + z;
        double u = fade(xf);
        double v = fade(yf);
        return lerp(fade(zf),
                lerp(v, lerp(u, grad(permute(aa), xf, yGrad, zf), grad(permute(ba), xf - 1, yGrad, zf)),
                        lerp(u, grad(permute(ab), xf, yGrad - 1, zf), grad(permute(bb), xf - 1, yGrad - 1, zf))),
                lerp(v, lerp(u, grad(permute(aa + 1), xf, yGrad, zf - 1), grad(permute(ba + 1), xf - 1, yGrad, zf - 1)),
                        lerp(u, grad(permute(ab + 1), xf, yGrad - 1, zf - 1), grad(permute(bb + 1), xf - 1, yGrad - 1, zf - 1))));
    }

    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }
}
