// Stand-in for Minecraft's NbtHelper (intermediary class_2512), block states to and from NBT, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Map;

public final class class_2512 {
    private class_2512() {
    }

    // {Name: "ns:path", Properties: {name: value}}; property names and values are written as their strings.
    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        if (!state.method_11656().isEmpty()) {
            class_2487 properties = new class_2487();
            for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet()) {
                // Values are written with String.valueOf, so an enum here that keeps Java's
                // toString is saved under its constant name; the game writes each value's
                // serialized name, such as top.
                properties.method_10582(e.getKey().toString(), String.valueOf(e.getValue()));
            }
            nbt.method_10566("Properties", properties);
        }
        return nbt;
    }

    // Air when the name is missing or not in the lookup; unknown properties or values are left at the default.
    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 nbt) {
        class_2960 id = nbt.method_10573("Name", 8) ? class_2960.method_12829(nbt.method_10558("Name")) : null;
        var entry = id == null ? null : blocks.method_46746(class_5321.method_29179(class_7924.field_41254, id)).orElse(null);
        if (entry == null) return class_2246.field_10124.method_9564();
        class_2680 state = entry.comp_349().method_9564();
        class_2487 properties = nbt.method_10562("Properties");
        for (class_2769<?> property : state.method_11656().keySet()) {
            // A value that matches none of the property's values is skipped silently here; the
            // game logs a warning for it.
            if (properties.method_10573(property.toString(), 8)) state = with(state, property, properties.method_10558(property.toString()));
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String name) {
        for (T value : property.method_11898()) {
            if (String.valueOf(value).equals(name)) return state.method_11657(property, value);
        }
        return state;
    }
}
