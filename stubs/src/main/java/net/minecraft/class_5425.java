// Stand-in for Minecraft's ServerWorldAccess (intermediary class_5425), so this mod runs here; not the game's code.
package net.minecraft;

public interface class_5425 extends class_1936 {
    class_3218 method_8410();
}
