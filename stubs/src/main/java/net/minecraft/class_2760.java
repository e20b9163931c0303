// Stand-in for Minecraft's BlockHalf (intermediary class_2760), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_2760 {
    field_12619, // top
    field_12617  // bottom
}
