// Stand-in for Minecraft's ItemEntry (intermediary class_77), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.function.Consumer;

public class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(class_1792 item, int weight) {
        super(weight);
        this.item = item;
    }

    @Override
    public void generateLoot(Consumer<class_1799> output, class_47 context) {
        class_1799 stack = new class_1799(item);
        for (class_117 function : functions) stack = function.apply(stack, context);
        output.accept(stack);
    }

    public static class_85.class_86<?> method_411(class_1935 item) {
        return new Builder(item.method_8389());
    }

    private static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        private Builder(class_1792 item) {
            this.item = item;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public class_85 build() {
            class_77 entry = new class_77(item, weight);
            entry.functions.addAll(functions);
            return entry;
        }
    }
}
