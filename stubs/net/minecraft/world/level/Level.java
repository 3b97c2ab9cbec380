// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader {
    private static final int SEA_LEVEL = 63;

    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final String dimension;
    private final DimensionType dimensionType;

    protected Level(String dimension, DimensionType dimensionType) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    public abstract LevelChunk getChunk(int x, int z);

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= dimensionType.minY() && pos.getY() < dimensionType.minY() + dimensionType.height()
                && isInWorldBoundsHorizontal(pos);
    }

    private static boolean isInWorldBoundsHorizontal(BlockPos pos) {
        return pos.getX() >= -30000000 && pos.getZ() >= -30000000 && pos.getX() < 30000000 && pos.getZ() < 30000000;
    }

    /** The first free Y above the highest block of a column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000) {
            return SEA_LEVEL + 1;
        }
        // Asking creates the chunk if it is absent, while the game answers the world's min Y for a
        // chunk that is not loaded.
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    public BlockState getBlockState(BlockPos pos) {
        if (!isInWorldBounds(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) {
            return false;
        }
        // This reports true even when the block already had that state, while the game's setBlock
        // gives false then; flags are ignored.
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos.getX() & 15, pos.getY(), pos.getZ() & 15, state);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public String dimension() {
        return dimension;
    }
}
