// Stand-in for Minecraft's GameRules (intermediary class_1928), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1928 {
}
