// Stand-in for Minecraft's DataFixTypes (intermediary class_4284), an enum of saved-data kinds, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_4284 {
    field_19212
}
