// Stand-in for Minecraft's SlabBlock (intermediary class_2482), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2482 {
}
