// Stand-in for Fabric Loader's API, which no registry here serves: only what this mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder under the folder the server runs in. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
