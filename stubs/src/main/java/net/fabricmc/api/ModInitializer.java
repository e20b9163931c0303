// Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api), the "main" entrypoint interface, so this mod runs here; not the real library's code.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
