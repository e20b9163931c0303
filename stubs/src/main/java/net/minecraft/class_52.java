// Stand-in for Minecraft's LootTable (intermediary class_52), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Rolls each pool, then passes every stack through the table's functions; empty results are dropped.
public class class_52 {
    private final List<class_55> pools;
    private final List<class_117> functions;

    private class_52(List<class_55> pools, List<class_117> functions) {
        this.pools = List.copyOf(pools);
        this.functions = List.copyOf(functions);
    }

    public static class_53 builder() {
        return new class_53();
    }

    public List<class_1799> generateLoot(class_47 context) {
        List<class_1799> loot = new ArrayList<>();
        for (class_55 pool : pools) {
            pool.addGeneratedLoot(stack -> {
                for (class_117 function : functions) stack = function.apply(stack, context);
                // A stack above its max count is kept whole here, while Minecraft splits it into
                // stacks of max size before handing them on.
                if (!stack.method_7960()) loot.add(stack);
            }, context);
        }
        return loot;
    }

    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();
        private final List<class_117> functions = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.build());
            return this;
        }

        // Fabric's addition to the builder: a function applied to every stack of the table.
        public class_53 apply(class_117 function) {
            functions.add(function);
            return this;
        }

        public class_52 build() {
            return new class_52(pools, functions);
        }
    }
}
