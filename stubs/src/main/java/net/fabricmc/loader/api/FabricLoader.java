// Stand-in for net.fabricmc.loader.api.FabricLoader, so this mod runs here; not the real library's code.
package net.fabricmc.loader.api;

public class FabricLoader {
}
