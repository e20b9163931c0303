// Stand-in for net.fabricmc.fabric.api.resource.ModResourcePack, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.resource;

public class ModResourcePack {
}
