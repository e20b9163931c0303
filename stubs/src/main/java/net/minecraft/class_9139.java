// Stand-in for Minecraft's PacketCodec (intermediary class_9139), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9139 {
}
