// Stand-in for Fabric Loader's interface ModMetadata (net.fabricmc.loader.api.metadata), so this mod runs here; not the real library's code.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
