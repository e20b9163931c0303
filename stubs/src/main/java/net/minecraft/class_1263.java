// Stand-in for Minecraft's Inventory (intermediary class_1263), an interface, so this mod runs here; not the game's code.
package net.minecraft;

/**
 * The game's Inventory declares more methods than these.
 */
public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    // Takes the whole stack out of the slot.
    class_1799 method_5441(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    boolean method_5443(class_1657 player);

    default boolean method_5437(int slot, class_1799 stack) { return true; }
}
