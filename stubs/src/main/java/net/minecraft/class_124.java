// Stand-in for Minecraft's Formatting (intermediary class_124), an enum of text formats, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_124 {
    field_1080
}
