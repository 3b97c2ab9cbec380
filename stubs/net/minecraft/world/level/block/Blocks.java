// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

/** Every block, registered by id and by name. */
public final class Blocks {
    static final List<BlockState> BY_ID = new ArrayList<>();
    static final Map<String, Block> BY_NAME = new HashMap<>();

    public static final Block AIR = register(new Block("minecraft:air", 0));
    public static final Block STONE = register(new Block("minecraft:stone", 0));
    public static final Block BEDROCK = register(new Block("minecraft:bedrock", 0));
    public static final Block GOLD_BLOCK = register(new Block("minecraft:gold_block", 0));
    public static final Block GLOWSTONE = register(new Block("minecraft:glowstone", 15));

    private Blocks() {
    }

    private static Block register(Block block) {
        BY_ID.add(block.defaultBlockState());
        BY_NAME.put(block.toString(), block);
        return block;
    }
}
