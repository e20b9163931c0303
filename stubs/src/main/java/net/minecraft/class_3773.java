// Stand-in for Minecraft's StructurePieceType (intermediary class_3773), an interface, so this mod runs here; not the game's code.
package net.minecraft;

// Rebuilds a saved piece from its NBT.
@FunctionalInterface
public interface class_3773 {
    class_3443 load(class_6625 context, class_2487 nbt);
}
