// Stand-in for Minecraft's Registry (intermediary class_2378), an interface over ids and values, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;

public interface class_2378<T> {
    class_5321<? extends class_2378<T>> method_30517();
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);
    Stream<class_6880.class_6883<T>> method_40270();
    // The value's registered entry, or a direct entry when it was never registered.
    class_6880<T> method_47983(T value);
    class_7225<T> method_46771();
    // The entries of a tag, empty when the tag was never bound.
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    default class_6880.class_6883<T> method_40290(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in " + method_30517() + ": " + key));
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        method_47985(registry, id, entry);
        return entry;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        // Works only for this stub's map-backed registry, since any other implementation fails the
        // cast, whereas Minecraft casts to its mutable-registry interface.
        return ((class_2370<T>) registry).add(class_5321.method_29179(registry.method_30517(), id), entry);
    }
}
