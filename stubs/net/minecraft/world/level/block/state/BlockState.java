// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The one state of a block. */
public final class BlockState {
    private final Block block;
    private final int lightEmission;

    public BlockState(Block block, int lightEmission) {
        this.block = block;
        this.lightEmission = lightEmission;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
