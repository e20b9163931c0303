// Stand-in for Minecraft's RegistryEntry (intermediary class_6880), an interface, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    T comp_349();
    boolean method_40220(class_6862<T> tag);
    boolean method_40225(class_5321<T> key);
    Optional<class_5321<T>> method_40230();

    // An entry outside any registry: no key, no tags.
    static <T> class_6880<T> method_40223(T value) {
        return new class_6880<>() {
            public T comp_349() { return value; }
            public boolean method_40220(class_6862<T> tag) { return false; }
            public boolean method_40225(class_5321<T> key) { return false; }
            public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
            public String toString() { return "Direct{" + value + "}"; }
        };
    }

    // A registered entry: its key, its value and the tags the registry bound to it.
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        final Set<class_6862<T>> tags = new HashSet<>();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public class_5321<T> method_40237() { return key; }

        @Override
        public T comp_349() { return value; }

        @Override
        public boolean method_40220(class_6862<T> tag) { return tags.contains(tag); }

        @Override
        public boolean method_40225(class_5321<T> key) { return this.key.equals(key); }

        @Override
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
