// Stand-in for Minecraft's ScreenHandler (intermediary class_1703), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Slots over inventories plus the stack held on the cursor. method_7623 records what the client
// was last sent (field_7764, a copy per slot).
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final List<class_1799> field_7764 = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;

    // A null type is the player's own inventory screen.
    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        field_7764.add(class_1799.field_8037);
        return slot;
    }

    // Adds the player's main slots (9-35) then the hotbar (0-8).
    protected void addPlayerSlots(class_1661 playerInventory) {
        for (int slot = 9; slot < 36; slot++) method_7621(new class_1735(playerInventory, slot));
        for (int slot = 0; slot < 9; slot++) method_7621(new class_1735(playerInventory, slot));
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    // PICKUP takes the slot's stack onto an empty cursor, else puts the cursor into the slot
    // (merging the same item, swapping another). QUICK_MOVE hands the slot to method_7601.
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // An index outside the slots does nothing here, including Minecraft's -999 click outside
        // the window, which drops the cursor stack.
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        if (actionType == class_1713.field_7794) {
            // The quick move is called once, while Minecraft repeats it as long as the slot still
            // holds the same item.
            method_7601(player, slotIndex);
            return;
        }
        // The button is ignored, so a right click takes or places the whole stack, where Minecraft
        // takes half or places one.
        class_1799 stack = slot.method_7677();
        if (cursorStack.method_7960()) {
            cursorStack = stack;
            slot.method_7673(class_1799.field_8037);
        } else if (slot.method_7680(cursorStack)) {
            if (!stack.method_7960() && class_1799.method_31577(stack, cursorStack)) {
                int moved = Math.min(cursorStack.method_7947(), stack.getMaxCount() - stack.method_7947());
                slot.method_7673(stack.method_46651(stack.method_7947() + moved));
                cursorStack.method_7934(moved);
                if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
            } else {
                slot.method_7673(cursorStack);
                cursorStack = stack;
            }
        }
    }

    // Moves the stack into the slots from start (inclusive) to end (exclusive): matching stacks
    // first, then empty slots. The stack shrinks by what moved; true when anything moved.
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < end - start && !stack.method_7960(); i++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - i : start + i);
                class_1799 current = slot.method_7677();
                if (pass == 0 ? current.method_7960() || !class_1799.method_31577(current, stack)
                        : !current.method_7960() || !slot.method_7680(stack)) continue;
                int count = Math.min(stack.method_7947(), stack.getMaxCount() - current.method_7947());
                if (count <= 0) continue;
                slot.method_7673(stack.method_46651(current.method_7947() + count));
                stack.method_7934(count);
                moved = true;
            }
        }
        return moved;
    }

    // The common quick move: the stack goes from its slot into the given range.
    protected class_1799 quickMoveInto(int index, int start, int end, boolean fromLast) {
        class_1735 slot = field_7761.get(index);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 original = stack.method_7972();
        if (!method_7616(stack, start, end, fromLast)) return class_1799.field_8037;
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        return original;
    }

    public void method_7609(class_1263 inventory) {
        method_7623();
    }

    public void method_7623() {
        // This only records the copies and sends nothing, while Minecraft's handler pushes changed
        // slots to the client.
        for (int i = 0; i < field_7761.size(); i++) field_7764.set(i, field_7761.get(i).method_7677().method_7972());
    }

    public class_1799 method_34255() { return cursorStack; }

    public void method_34254(class_1799 stack) { cursorStack = stack; }
}
