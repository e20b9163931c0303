// Stand-in for Minecraft's SlotActionType (intermediary class_1713), an enum, so this mod runs here; not the game's code.
package net.minecraft;

public enum class_1713 {
    field_7790, // pickup
    /**
     * Only pickup and quick move exist here, and Minecraft has more.
     */
    field_7794  // quick move
}
