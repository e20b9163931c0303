// Stand-in for Minecraft's Hand (intermediary class_1268), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_1268 {
    field_5808
}
