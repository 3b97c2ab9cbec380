// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.dimension;

/** A dimension's lowest block Y and its height in blocks. */
public record DimensionType(int minY, int height) {
}
