// Stand-in for Fabric Loader's ClientModInitializer (net.fabricmc.api), the "client" entrypoint interface, so this mod runs here; not the real library's code.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
