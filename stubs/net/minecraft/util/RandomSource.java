// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random. */
public class RandomSource extends Random {
    public RandomSource(long seed) {
        super(seed);
    }
}
