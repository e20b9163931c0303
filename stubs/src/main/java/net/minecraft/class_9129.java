// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129), so this mod runs here; not the game's code.
package net.minecraft;

public class class_9129 {
}
