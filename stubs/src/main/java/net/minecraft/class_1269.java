// Stand-in for Minecraft's ActionResult (intermediary class_1269), so this mod runs here; not the game's code.
package net.minecraft;

public class class_1269 {
}
