// Stand-in for Minecraft's LifecycledResourceManager (intermediary class_6860), so this mod runs here; not the game's code.
package net.minecraft;

// The resource manager of a finished data pack reload; the mod only receives it in the reload event.
public interface class_6860 extends class_3300 {
}
