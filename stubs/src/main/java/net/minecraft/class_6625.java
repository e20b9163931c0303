// Stand-in for Minecraft's StructureContext (intermediary class_6625), a record, so this mod runs here; not the game's code.
package net.minecraft;

// What saved pieces are read back with.
public record class_6625(class_3485 comp_135) {
}
