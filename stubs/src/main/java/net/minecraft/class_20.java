// Stand-in for Minecraft's MapDecoration (intermediary class_20), a record, so this mod runs here; not the game's code.
package net.minecraft;

// A marker on a map state, in map pixels from the centre (x, z) and sixteenths of a turn (rotation).
public record class_20(class_6880<class_9428> comp_1842, byte x, byte z, byte rotation) {
}
