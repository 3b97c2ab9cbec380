// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.level;

public record ColumnPos(int x, int z) {
}
