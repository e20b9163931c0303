// Stand-in for Minecraft's YOffset (intermediary class_5843), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5843 {
}
