// Stand-in for Minecraft's ReadableContainer (intermediary class_7522), so this mod runs here; not the game's code.
package net.minecraft;

// Read access to a container of values on a small 3D grid.
@FunctionalInterface
public interface class_7522<T> {
    T method_12321(int x, int y, int z);
}
