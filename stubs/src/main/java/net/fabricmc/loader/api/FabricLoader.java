// Stand-in for Fabric Loader's interface FabricLoader (net.fabricmc.loader.api), so this mod runs here; not the real library's code.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;
import standin.host.HostFabricLoader;

/**
 * Fabric's interface declares many more methods than these four.
 */
public interface FabricLoader {
    // The stand-in host's loader: the mods whose fabric.mod.json is on the class path, config/ in the run folder.
    static FabricLoader getInstance() {
        return HostFabricLoader.get();
    }

    Path getConfigDir();

    Collection<ModContainer> getAllMods();

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);
}
