// Stand-in for Minecraft's SoundCategory (intermediary class_3419), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_3419 {
    field_15245 // blocks
}
