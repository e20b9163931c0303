// Stand-in for Minecraft's PlayerScreenHandler (intermediary class_1723), so this mod runs here; not the game's code.
package net.minecraft;

// The player's own inventory screen: main slots (0-26 here) and hotbar (27-35); quick move goes
// from one part to the other.
public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(null, 0);
        // There are no crafting, armor or offhand slots, which Minecraft's screen has.
        addPlayerSlots(inventory);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return slot < 27 ? quickMoveInto(slot, 27, 36, false) : quickMoveInto(slot, 0, 27, false);
    }
}
