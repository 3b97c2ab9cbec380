// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
