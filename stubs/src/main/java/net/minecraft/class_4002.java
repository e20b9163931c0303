// Stand-in for Minecraft's SpriteProvider (intermediary class_4002), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// The sprites of one particle type.
public interface class_4002 {
    class_1058 method_18139(class_5819 random);
}
