// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader {
    int getBrightness(LightLayer layer, BlockPos pos);

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return getMaxLocalRawBrightness(pos, 0);
    }

    default int getMaxLocalRawBrightness(BlockPos pos, int skyDarken) {
        if (pos.getX() < -30000000 || pos.getZ() < -30000000 || pos.getX() >= 30000000 || pos.getZ() >= 30000000) {
            return 15;
        }
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }
}
