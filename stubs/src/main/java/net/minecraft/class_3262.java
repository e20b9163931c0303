// Stand-in for Minecraft's ResourcePack (intermediary class_3262), an interface for a source of resources, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_3262 {
}
