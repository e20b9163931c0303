// Stand-in for Minecraft's PlayerInventory (intermediary class_1661), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

// Slots 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand; field_7545 is the selected hotbar slot.
public class class_1661 implements class_1263 {
    static final int OFF_HAND_SLOT = 40;
    public final class_1657 field_7546;
    public int field_7545;
    private final class_1799[] stacks = new class_1799[41];

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return stacks.length; }

    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (!stack.method_7960()) stacks[slot] = class_1799.field_8037;
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    /**
     * Empty here, while Minecraft's player inventory counts each change.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) { return player == field_7546 && !player.method_31481(); }

    public class_1799 method_7391() { return stacks[field_7545]; }

    // The inventory tick of each carried stack, as the player's tick runs it; the selected hotbar slot is in hand.
    public void tickItems() {
        for (int slot = 0; slot < stacks.length; slot++) {
            class_1799 stack = stacks[slot];
            if (!stack.method_7960()) stack.method_7909().method_7888(stack, field_7546.method_37908(), field_7546, slot, slot == field_7545);
        }
    }

    public boolean method_55753(Predicate<class_1799> predicate) {
        for (class_1799 stack : stacks) if (!stack.method_7960() && predicate.test(stack)) return true;
        return false;
    }

    // Fills matching stacks of the hotbar and main slots, then empty ones; the stack shrinks by what
    // went in. True when all of it went in.
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            // Filling starts at slot 0, without Minecraft's first look at the selected and offhand
            // slots for a matching stack.
            for (int slot = 0; slot < 36 && !stack.method_7960(); slot++) {
                class_1799 current = stacks[slot];
                if (pass == 0 ? current.method_7960() || !class_1799.method_31577(current, stack) : !current.method_7960()) continue;
                int moved = Math.min(stack.method_7947(), stack.getMaxCount() - current.method_7947());
                if (moved <= 0) continue;
                stacks[slot] = stack.method_46651(current.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }
}
