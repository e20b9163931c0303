// Stand-in for Minecraft's BlockEntity (intermediary class_2586), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2586 {
}
