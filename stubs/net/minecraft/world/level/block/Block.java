// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, int lightEmission) {
        this.name = name;
        this.defaultState = new BlockState(this, lightEmission);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public static int getId(BlockState state) {
        return Blocks.BY_ID.indexOf(state);
    }

    public static BlockState stateById(int id) {
        return Blocks.BY_ID.get(id);
    }

    /** The block of a name such as minecraft:stone, or null. */
    public static Block byName(String name) {
        return Blocks.BY_NAME.get(name.contains(":") ? name : "minecraft:" + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
