// Stand-in for Minecraft's GameRules (intermediary class_1928), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// A world's boolean rules by key; a rule never set has its key's default.
public class class_1928 {
    /**
     * Only this rule exists here, and only boolean rules; Minecraft's GameRules holds many, some
     * of them integers.
     */
    public static final class_4313 field_19392 = new class_4313("doTileDrops", true);
    private final Map<class_4313, Boolean> values = new HashMap<>();

    public boolean method_8355(class_4313 rule) {
        return values.getOrDefault(rule, rule.defaultValue);
    }

    public void set(class_4313 rule, boolean value) {
        values.put(rule, value);
    }

    // A rule's name and default.
    public static final class class_4313 {
        private final String name;
        private final boolean defaultValue;

        class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return name; }
    }
}
