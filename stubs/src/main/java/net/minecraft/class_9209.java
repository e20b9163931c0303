// Stand-in for Minecraft's MapIdComponent (intermediary class_9209), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9209 {
}
