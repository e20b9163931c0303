// Stand-in for Minecraft's Hand (intermediary class_1268), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1268 {
}
