// Stand-in for Minecraft's RandomSpreadStructurePlacement (intermediary class_6872), so this mod runs here; not the game's code.
package net.minecraft;

public class class_6872 {
}
