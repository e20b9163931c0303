// Stand-in for Minecraft's ActionResult (intermediary class_1269), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5811, field_5814
}
