// Stand-in for Minecraft's Screen (intermediary class_437), so this mod runs here; not the game's code.
package net.minecraft;

public class class_437 {
}
