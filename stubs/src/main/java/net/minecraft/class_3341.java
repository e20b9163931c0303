// Stand-in for Minecraft's BlockBox (intermediary class_3341), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3341 {
}
