// Stand-in for Minecraft's ComponentType (intermediary class_9331), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// A key of an item stack's components, typed by its value.
public interface class_9331<T> {
}
