// Stand-in for Minecraft's TooltipType (intermediary class_1836), an interface, so this mod runs here; not the game's code.
package net.minecraft;

/**
 * Empty here; Minecraft's holds basic and advanced types.
 */
public interface class_1836 {
}
