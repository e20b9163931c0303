// Stand-in for net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap, so this mod runs here; not the real library's code.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

public class BlockRenderLayerMap {
}
