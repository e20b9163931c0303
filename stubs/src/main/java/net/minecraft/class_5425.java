// Stand-in for Minecraft's ServerWorldAccess (intermediary class_5425), so this mod runs here; not the game's code.
package net.minecraft;

public class class_5425 {
}
