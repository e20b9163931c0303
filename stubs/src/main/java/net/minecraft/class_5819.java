// Stand-in for Minecraft's Random (intermediary class_5819), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5819 {
}
