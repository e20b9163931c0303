// Stand-in for Minecraft's IntProperty (intermediary class_2758), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2758 {
}
