// Stand-in for Minecraft's PlayerEntity (intermediary class_1657), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

// A player: inventory (its hands are the selected hotbar slot and the offhand slot), ender chest, the
// open screen handler, and the chat and overlay messages sent to it.
public abstract class class_1657 extends class_1309 {
    public final class_1723 field_7498;
    public class_1703 field_7512;
    private final class_1661 inventory = new class_1661(this);
    private final class_1277 enderChest = new class_1277(27);
    private final List<class_2561> messages = new ArrayList<>();
    private int screenHandlerSyncId;

    protected class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
        width = 0.6F;
        height = 1.8F;
        field_7498 = new class_1723(inventory);
        field_7512 = field_7498;
    }

    public class_1661 method_31548() { return inventory; }

    public class_1277 method_7274() { return enderChest; }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

    // A player's tick also ticks what it carries.
    @Override
    public void method_5773() {
        super.method_5773();
        inventory.tickItems();
    }

    public abstract boolean method_7337();

    @Override
    public abstract boolean method_7325();

    /**
     * Overlay is ignored, so chat and action-bar messages land in one list, unlike Minecraft,
     * where overlay picks the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }

    // Every message sent to this player, oldest first.
    public List<class_2561> receivedMessages() { return messages; }

    // The stack leaves the player as an item entity at eye height; null for an empty stack.
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // The dropped item gets no throw velocity or pickup delay, and retainOwnership is ignored,
        // unlike Minecraft's dropped item.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318() + 1.32, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    public OptionalInt method_17355(class_747 factory) {
        if (factory == null) return OptionalInt.empty();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.method_17357(screenHandlerSyncId, inventory, this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        return OptionalInt.of(screenHandlerSyncId);
    }
}
