// Stand-in for net.fabricmc.loader.api.metadata.ModMetadata, so this mod runs here; not the real library's code.
package net.fabricmc.loader.api.metadata;

public class ModMetadata {
}
