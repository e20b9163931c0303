// Stand-in for Minecraft's SlotActionType (intermediary class_1713), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1713 {
}
