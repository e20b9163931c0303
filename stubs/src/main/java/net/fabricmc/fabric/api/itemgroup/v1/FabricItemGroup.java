// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.itemgroup.v1;

public class FabricItemGroup {
}
