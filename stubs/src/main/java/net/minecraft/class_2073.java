// Stand-in for Minecraft's ItemPredicate (intermediary class_2073), a record, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public record class_2073(Optional<class_6862<class_1792>> tag) implements Predicate<class_1799> {
    @Override
    public boolean test(class_1799 stack) {
        // Only the tag is tested here; Minecraft's predicate can also check items, count and
        // components.
        return tag.map(stack::method_31573).orElse(true);
    }

    public static class class_2074 {
        private Optional<class_6862<class_1792>> tag = Optional.empty();

        public static class_2074 method_8973() {
            return new class_2074();
        }

        public class_2074 method_8975(class_6862<class_1792> tag) {
            this.tag = Optional.of(tag);
            return this;
        }

        public class_2073 build() {
            return new class_2073(tag);
        }
    }
}
