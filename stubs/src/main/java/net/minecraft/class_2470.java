// Stand-in for Minecraft's BlockRotation (intermediary class_2470), an enum of quarter turns, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_2470 {
    // none, clockwise 90, 180, counterclockwise 90: the mod reads ordinal() as the number of clockwise quarter turns.
    field_11467, field_11463, field_11464, field_11465
}
