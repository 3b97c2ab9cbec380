// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING
    }
}
