// Stand-in for Minecraft's StatusEffects (intermediary class_1294), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1294 {
}
