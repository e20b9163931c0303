// Stand-in for Minecraft's PillarBlock (intermediary class_2465), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2465 {
}
