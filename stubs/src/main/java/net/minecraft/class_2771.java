// Stand-in for Minecraft's SlabType (intermediary class_2771), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2771 {
}
