// Stand-in for Minecraft's StairShape (intermediary class_2778), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_2778 {
    field_12710, // straight
    field_12712, // inner_left
    field_12713, // inner_right
    field_12708, // outer_left
    field_12709  // outer_right
}
