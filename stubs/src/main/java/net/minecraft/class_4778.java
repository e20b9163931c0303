// Stand-in for Minecraft's WallShape (intermediary class_4778), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_4778 {
    field_22178, // none
    field_22179, // low
    field_22180  // tall
}
