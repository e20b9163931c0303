// Stand-in for Minecraft's TypedActionResult (intermediary class_1271), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1271 {
}
