// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air", 0);
    public static final Block STONE = new Block("minecraft:stone", 0);
    public static final Block BEDROCK = new Block("minecraft:bedrock", 0);
    public static final Block GOLD_BLOCK = new Block("minecraft:gold_block", 0);
    public static final Block GLOWSTONE = new Block("minecraft:glowstone", 15);

    private Blocks() {
    }
}
