// Stand-in for Minecraft's BlockView (intermediary class_1922), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1922 {
}
