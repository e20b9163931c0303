// Stand-in for Minecraft's BiomeSupplier (intermediary class_6780), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// Biome at a 4-block cell (quart coordinates).
@FunctionalInterface
public interface class_6780 {
    class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);
}
