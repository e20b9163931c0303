// Stand-in for Minecraft's TradedItem (intermediary class_9306), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9306 {
}
