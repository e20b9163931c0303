// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1293 {
}
