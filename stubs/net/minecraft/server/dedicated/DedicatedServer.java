// Stand-in for the game, which no registry here serves: only what the mod and the server calls.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer {
    private final DedicatedServerProperties properties;

    public DedicatedServer(DedicatedServerProperties properties) {
        super(properties.levelSeed);
        this.properties = properties;
    }

    @Override
    public int getAbsoluteMaxWorldSize() {
        return properties.maxWorldSize;
    }
}
