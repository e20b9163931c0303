// Stand-in for Minecraft's LootPool (intermediary class_55), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// When every condition passes, rolls `rolls` times and each roll picks one entry by weight.
public class class_55 {
    private final class_5658 rolls;
    private final List<class_5341> conditions;
    private final List<class_85> entries;

    private class_55(class_5658 rolls, List<class_5341> conditions, List<class_85> entries) {
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public void addGeneratedLoot(Consumer<class_1799> output, class_47 context) {
        for (class_5341 condition : conditions) {
            if (!condition.test(context)) return;
        }
        int totalWeight = entries.stream().mapToInt(entry -> entry.weight).sum();
        if (totalWeight <= 0) return;
        // The roll count is only rolls.nextInt here; Minecraft also adds bonus rolls scaled by the
        // context's luck, and weighs entries by quality and luck.
        for (int roll = rolls.nextInt(context); roll > 0; roll--) {
            int pick = context.method_294().method_43048(totalWeight);
            for (class_85 entry : entries) {
                pick -= entry.weight;
                if (pick < 0) {
                    entry.generateLoot(output, context);
                    break;
                }
            }
        }
    }

    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1.0F);
        private final List<class_5341> conditions = new ArrayList<>();
        private final List<class_85> entries = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        public class_56 method_351(class_85.class_86<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public class_55 build() {
            return new class_55(rolls, conditions, entries);
        }
    }
}
