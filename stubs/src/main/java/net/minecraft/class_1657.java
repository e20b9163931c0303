// Stand-in for Minecraft's PlayerEntity (intermediary class_1657), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1657 {
}
