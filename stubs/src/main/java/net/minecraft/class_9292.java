// Stand-in for Minecraft's MapDecorationsComponent (intermediary class_9292), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// The markers a map stack carries, by id, in world coordinates.
public record class_9292(Map<String, class_9293> comp_2404) {
    public static final class_9292 field_49347 = new class_9292(Map.of());

    public class_9292 method_57503(String id, class_9293 decoration) {
        Map<String, class_9293> decorations = new LinkedHashMap<>(comp_2404);
        decorations.put(id, decoration);
        return new class_9292(Collections.unmodifiableMap(decorations));
    }

    public record class_9293(class_6880<class_9428> comp_2405, double comp_2406, double comp_2407, float comp_2408) {
    }
}
