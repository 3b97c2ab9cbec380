// Stand-in for Fabric Loader's API, which no registry here serves: only what this mod calls.
package net.fabricmc.api;

/** A mod's main entrypoint, called once by the launcher. */
public interface ModInitializer {
    void onInitialize();
}
