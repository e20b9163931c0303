// Stand-in for Minecraft's World (intermediary class_1937), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1937 {
}
