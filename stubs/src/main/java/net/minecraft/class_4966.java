// Stand-in for Minecraft's VerticalBlockSample (intermediary class_4966), so this mod runs here; not the game's code.
package net.minecraft;

public class class_4966 {
}
