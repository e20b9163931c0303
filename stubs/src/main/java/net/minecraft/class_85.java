// Stand-in for Minecraft's LeafEntry (intermediary class_85), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// A weighted pool entry that yields stacks when chosen.
public abstract class class_85 {
    /**
     * No quality here; the game weighs an entry as weight plus quality times luck.
     */
    public final int weight;
    // The entry's loot functions, applied in order to each stack it yields.
    protected final List<class_117> functions = new ArrayList<>();

    protected class_85(int weight) {
        this.weight = weight;
    }

    public abstract void generateLoot(Consumer<class_1799> output, class_47 context);

    public abstract static class class_86<T extends class_86<T>> {
        protected int weight = 1;
        protected final List<class_117> functions = new ArrayList<>();

        public T apply(class_117 function) {
            functions.add(function);
            return self();
        }

        public T method_437(int weight) {
            this.weight = weight;
            return self();
        }

        protected abstract T self();

        public abstract class_85 build();
    }
}
