// Stand-in for Minecraft's PistonBehavior (intermediary class_3619), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_3619 {
    field_15974, // normal
    field_15972  // block: pistons cannot move it
}
