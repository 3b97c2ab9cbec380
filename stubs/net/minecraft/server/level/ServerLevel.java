// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;
import net.minecraft.world.level.levelgen.synth.SmearedPerlinNoise;

/** A level of a running server: chunks made on demand, entities ticked, light computed on request. */
public class ServerLevel extends Level {
    public final BlendedNoise blendedNoise;
    public final SmearedPerlinNoise detailNoise;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    /** Light-emitting blocks, as packed BlockPos longs. */
    private final Set<Long> emitters = new HashSet<>();
    private long lastChunkPos = ChunkPos.INVALID_CHUNK_POS;
    private LevelChunk lastChunk;

    public ServerLevel(String dimension, DimensionType type, long seed) {
        super(dimension, type);
        RandomSource random = new RandomSource(seed);
        this.blendedNoise = new BlendedNoise(random);
        this.detailNoise = new SmearedPerlinNoise(random, 85.5515);
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        if (key == lastChunkPos) {
            return lastChunk;
        }
        LevelChunk chunk = chunks.computeIfAbsent(key, k -> new LevelChunk(this, x, z));
        lastChunkPos = key;
        lastChunk = chunk;
        return chunk;
    }

    /** Marks or unmarks a chunk as force loaded, loading it; true when that changed. */
    public boolean setChunkForced(int x, int z, boolean forced) {
        long key = ChunkPos.asLong(x, z);
        if (!forced) {
            return forcedChunks.remove(key);
        }
        getChunk(x, z);
        return forcedChunks.add(key);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) {
            return false;
        }
        if (state.getLightEmission() > 0) {
            emitters.add(pos.asLong());
        } else {
            emitters.remove(pos.asLong());
        }
        return true;
    }

    /** Sky light is 15 from the column's height up; block light falls by one a block from each emitter. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
        }
        int light = 0;
        for (long packed : emitters) {
            BlockPos emitter = BlockPos.of(packed);
            int distance = Math.abs(emitter.getX() - pos.getX()) + Math.abs(emitter.getY() - pos.getY())
                    + Math.abs(emitter.getZ() - pos.getZ());
            if (distance < 15) {
                light = Math.max(light, getBlockState(emitter).getLightEmission() - distance);
            }
        }
        return light;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void tick() {
        for (Entity entity : entities) {
            entity.tick();
        }
    }
}
