// Stand-in for Minecraft's SimpleInventory (intermediary class_1277), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Arrays;

// A fixed number of slots.
public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return stacks.length; }

    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        // Goes through method_5447, so method_5431 runs; the game's SimpleInventory clears the
        // slot without that call.
        if (!stack.method_7960()) method_5447(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
        method_5431();
    }

    // Nothing listens to a plain inventory; subclasses hook in here.
    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) { return true; }
}
