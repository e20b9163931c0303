// Stand-in for Minecraft's MapIdComponent (intermediary class_9209), so this mod runs here; not the game's code.
package net.minecraft;

public record class_9209(int comp_2315) {
}
