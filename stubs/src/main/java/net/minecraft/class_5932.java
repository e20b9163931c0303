// Stand-in for Minecraft's VerticalSurfaceType (intermediary class_5932), an enum, so this mod runs here; not the game's code.
package net.minecraft;

// field_29313 is the ceiling side (depth counted from the air below), field_29314 the floor side (from the air above).
public enum class_5932 {
    field_29313,
    field_29314
}
