// Stand-in for Minecraft's CustomPayload (intermediary class_8710), an interface for a mod's network packet, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    // CustomPayload$Id: the packet's type, named by an identifier.
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
