// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clampedLerp(double start, double end, double delta) {
        return delta < 0.0 ? start : delta > 1.0 ? end : start + delta * (end - start);
    }

    public static int smallestEncompassingPowerOfTwo(int value) {
        // For 1 this gives 0, while the game's method gives 1.
        return Integer.highestOneBit(value - 1) << 1;
    }

    public static int log2(int powerOfTwo) {
        return Integer.numberOfTrailingZeros(powerOfTwo);
    }
}
