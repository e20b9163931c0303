// Stand-in for Minecraft's Thickness (intermediary class_5691), the pointed dripstone segment enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_5691 {
    field_28064, // tip_merge
    field_28065, // tip
    field_28066, // frustum
    field_28067, // middle
    field_28068  // base
}
