// Stand-in for Minecraft's BlockState (intermediary class_2680), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2680 {
}
