// Stand-in for Minecraft's BlockItem (intermediary class_1747), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1747 {
}
