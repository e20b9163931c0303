// Stand-in for Minecraft's NbtComponent (intermediary class_9279), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9279 {
}
