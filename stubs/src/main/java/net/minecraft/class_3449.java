// Stand-in for Minecraft's StructureStart (intermediary class_3449), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3449 {
}
