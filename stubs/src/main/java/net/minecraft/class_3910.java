// Stand-in for Minecraft's CartographyTableScreenHandler (intermediary class_3910), so this mod runs here; not the game's code.
package net.minecraft;

// Slot 0 takes the map, slot 1 the item used on it, slot 2 shows the result; then the player's slots.
// Any change to slots 0-1 recomputes the result.
public class class_3910 extends class_1703 {
    private final class_1731 field_19272 = new class_1731();
    private final class_1277 inventory = new class_1277(2) {
        @Override
        public void method_5431() {
            super.method_5431();
            method_7609(this);
        }
    };

    public class_3910(int syncId, class_1661 playerInventory) {
        // The handler type is null here, whereas the game passes the cartography table's screen
        // type.
        super(null, syncId);
        method_7621(new class_1735(inventory, 0));
        method_7621(new class_1735(inventory, 1));
        method_7621(new class_1735(field_19272, 2));
        addPlayerSlots(playerInventory);
    }

    @Override
    public void method_7609(class_1263 changed) {
        class_1799 map = inventory.method_5438(0);
        class_1799 item = inventory.method_5438(1);
        class_1799 result = field_19272.method_5438(2);
        if (!result.method_7960() && (map.method_7960() || item.method_7960())) {
            field_19272.method_5441(2);
        } else if (!map.method_7960() && !item.method_7960()) {
            method_17381(map, item, result);
        }
        super.method_7609(changed);
    }

    // Paper gives one copy of the map to scale up (the scale itself lives in the map's state, not on
    // the stack); any other item gives nothing here.
    private void method_17381(class_1799 map, class_1799 item, class_1799 oldResult) {
        class_1799 result = item.method_31574(class_1802.field_8407) ? map.method_46651(1) : class_1799.field_8037;
        if (result != oldResult) {
            field_19272.method_5447(2, result);
            method_7623();
        }
    }

    // The inputs and result go to the player; player stacks go into the input slots.
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return slot < 3 ? quickMoveInto(slot, 3, field_7761.size(), true) : quickMoveInto(slot, 0, 2, false);
    }
}
