// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<BlockState> BY_ID = new ArrayList<>();
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    private final String name;
    private final BlockState defaultState;

    public Block(String name, int lightEmission) {
        this.name = name;
        this.defaultState = new BlockState(this, lightEmission);
        BY_ID.add(defaultState);
        BY_NAME.put(name, this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static int getId(BlockState state) {
        return BY_ID.indexOf(state);
    }

    public static BlockState stateById(int id) {
        return BY_ID.get(id);
    }

    /** The block of a name such as minecraft:stone, or null. */
    public static Block byName(String name) {
        return BY_NAME.get(name.contains(":") ? name : "minecraft:" + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
