// Stand-in for Minecraft's Text (intermediary class_2561), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2561 {
}
