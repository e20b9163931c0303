// Stand-in for Minecraft's LootContext (intermediary class_47), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// The world, random and parameters (origin, tool, ...) that a loot roll reads.
public class class_47 {
    private final class_3218 world;
    private final class_5819 random;
    private final Map<class_169<?>, Object> parameters = new HashMap<>();

    public class_47(class_3218 world, class_5819 random) {
        this.world = world;
        this.random = random;
    }

    public <T> class_47 with(class_169<T> parameter, T value) {
        parameters.put(parameter, value);
        return this;
    }

    public class_5819 method_294() {
        return random;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    public class_3218 method_299() {
        return world;
    }
}
