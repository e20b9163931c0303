// Stand-in for Minecraft's Slot (intermediary class_1735), so this mod runs here; not the game's code.
package net.minecraft;

// One slot of an inventory, shown in a screen handler at index field_7874.
public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public int field_7874;

    public class_1735(class_1263 inventory, int index) {
        this.field_7871 = inventory;
        this.index = index;
    }

    public class_1799 method_7677() { return field_7871.method_5438(index); }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(index, stack);
        field_7871.method_5431();
    }

    /**
     * The slot asks the inventory's method_5437, while Minecraft's base slot accepts any stack.
     */
    public boolean method_7680(class_1799 stack) { return field_7871.method_5437(index, stack); }
}
