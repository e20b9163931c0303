// Stand-in for Minecraft's TextContent (intermediary class_7417), what a text holds, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_7417 {
    String asString();
}
