// Stand-in for Minecraft's VanillaBiomeParameters (intermediary class_6554), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6554 {
}
