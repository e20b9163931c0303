// Stand-in for Minecraft's BlockIgnoreStructureProcessor (intermediary class_3793), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3793 {
}
