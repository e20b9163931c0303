// Stand-in for Minecraft's Resource (intermediary class_3298), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3298 {
}
