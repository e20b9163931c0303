// Stand-in for Fabric Loader's interface ModContainer (net.fabricmc.loader.api), so this mod runs here; not the real library's code.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Fabric's interface has more methods.
 */
public interface ModContainer {
    ModMetadata getMetadata();

    List<Path> getRootPaths();
}
