// Stand-in for Minecraft's Rarity (intermediary class_1814), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_1814 {
    /**
     * Three values here; Minecraft's Rarity has four.
     */
    field_8907, field_8903, field_8904
}
