// Stand-in for Minecraft's SlabType (intermediary class_2771), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_2771 {
    field_12679, // top
    field_12681, // bottom
    field_12682  // double
}
