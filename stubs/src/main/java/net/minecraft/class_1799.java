// Stand-in for Minecraft's ItemStack (intermediary class_1799), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Holds an item, a count and the components set on it (there are no per-item default components here).
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    // Null for an empty stack: there is no air item here.
    public class_1792 method_7909() {
        return method_7960() ? null : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public int getMaxCount() {
        // This reads the item's setting rather than a max-stack-size component as Minecraft's
        // stack does, so components set here never change it.
        return item == null ? 0 : item.maxCount;
    }

    public void method_7934(int amount) {
        if (this != field_8037) count -= amount;
    }

    // Same item and same components: the two stacks can merge.
    public static boolean method_31577(class_1799 left, class_1799 right) {
        return left.method_7909() == right.method_7909() && left.components.equals(right.components);
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.method_47983(item).method_40220(tag);
    }

    public class_1799 method_7972() {
        return method_56701(item, count);
    }

    public class_1799 method_46651(int count) {
        return method_56701(item, count);
    }

    public class_1799 method_56701(class_1935 item, int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value == null ? fallback : value;
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    // Setting null removes the component; returns the previous value.
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public class_9326 method_57380() {
        return new class_9326(new LinkedHashMap<>(components));
    }

    public void method_59692(class_9326 changes) {
        if (this != field_8037) components.putAll(changes.values());
    }

    @Override
    public String toString() {
        return method_7947() + " " + (item == null ? "air" : item);
    }
}
