// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2595 {
}
