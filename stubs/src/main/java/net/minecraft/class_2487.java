// Stand-in for Minecraft's NbtCompound (intermediary class_2487), a map node of the NBT tree, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() { return 10; }

    public boolean method_33133() { return entries.isEmpty(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public class_2520 method_10580(String key) { return entries.get(key); }
    public void method_10551(String key) { entries.remove(key); }
    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }

    // Type 99 matches any number, as in the game.
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.method_10711() == type || type == 99 && e instanceof Value v && v.value() instanceof Number);
    }

    private void putValue(String key, int type, Object value) { entries.put(key, new Value((byte) type, value)); }

    private Number number(String key) { return entries.get(key) instanceof Value v && v.value() instanceof Number n ? n : 0; }

    public void method_10556(String key, boolean value) { putValue(key, 1, (byte) (value ? 1 : 0)); }
    public void method_10569(String key, int value) { putValue(key, 3, value); }
    public void method_10544(String key, long value) { putValue(key, 4, value); }
    public void method_10582(String key, String value) { putValue(key, 8, value); }
    /**
     * The array is copied on put, unlike Minecraft, which wraps the caller's array, so later
     * writes to it don't reach the compound here.
     */
    public void method_10564(String key, long[] value) { putValue(key, 12, value.clone()); }
    public void method_10548(String key, float value) { putValue(key, 5, value); }
    public void method_10549(String key, double value) { putValue(key, 6, value); }
    public boolean method_10577(String key) { return number(key).byteValue() != 0; }
    public int method_10550(String key) { return number(key).intValue(); }
    public long method_10537(String key) { return number(key).longValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }
    public double method_10574(String key) { return number(key).doubleValue(); }
    public String method_10558(String key) { return entries.get(key) instanceof Value v && v.value() instanceof String s ? s : ""; }
    public long[] method_10565(String key) { return entries.get(key) instanceof Value v && v.value() instanceof long[] a ? a : new long[0]; }

    // The child compound, or a new detached empty one.
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    // The child list if its elements have the type (or it is empty), else a new detached empty list.
    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    // A UUID is kept as an array of four ints, most significant first.
    public void method_25927(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        putValue(key, 11, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) { return entries.get(key) instanceof Value v && v.value() instanceof int[] a && a.length == 4; }

    public UUID method_25926(String key) {
        // A missing or malformed entry gives a UUID built from four zero ints, where Minecraft
        // throws.
        int[] a = method_25928(key) ? (int[]) ((Value) entries.get(key)).value() : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    // Deep copy.
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, copyOf(value)));
        return copy;
    }

    static class_2520 copyOf(class_2520 element) {
        if (element instanceof class_2487 c) return c.method_10553();
        if (element instanceof class_2499 l) {
            class_2499 copy = new class_2499();
            for (class_2520 e : l) copy.add(copyOf(e));
            return copy;
        }
        Value v = (Value) element;
        Object value = v.value() instanceof long[] a ? a.clone() : v.value() instanceof int[] a ? a.clone() : v.value();
        return new Value(v.type(), value);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    /**
     * Prints Java map text, not the SNBT form that Minecraft's toString gives.
     */
    @Override
    public String toString() { return entries.toString(); }
}
