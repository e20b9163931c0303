// Stand-in for Minecraft's TooltipType (intermediary class_1836), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1836 {
}
