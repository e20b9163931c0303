// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707), so this mod runs here; not the game's code.
package net.minecraft;

// rows x 9 container slots, then the player's main slots and hotbar.
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
        for (int slot = 0; slot < rows * 9; slot++) method_7621(new class_1735(inventory, slot));
        addPlayerSlots(playerInventory);
    }

    // Container stacks go to the player (from the hotbar end), player stacks into the container.
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        int container = rows * 9;
        return slot < container ? quickMoveInto(slot, container, field_7761.size(), true) : quickMoveInto(slot, 0, container, false);
    }
}
