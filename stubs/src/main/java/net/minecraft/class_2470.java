// Stand-in for Minecraft's BlockRotation (intermediary class_2470), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2470 {
}
