// Stand-in for Minecraft's Properties (intermediary class_2741), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2741 {
}
