// Stand-in for Minecraft's WorldView (intermediary class_4538), so this mod runs here; not the game's code.
package net.minecraft;

public class class_4538 {
}
