// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen.densityfunction;

/** Density values of a volume's corners, in Y, then X, then Z order. */
public final class DensityBuffer {
    private final float[] values;

    public DensityBuffer(int size) {
        this.values = new float[size];
    }

    public void addTo(int index, float value) {
        values[index] += value;
    }

    public float get(int index) {
        return values[index];
    }
}
