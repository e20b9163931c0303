// Stand-in for Minecraft's LivingEntity (intermediary class_1309), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// An entity with status effects, one per effect type; each tick runs their durations down.
public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    // Added when the type is new; an existing one is replaced only by a stronger one (higher
    // amplifier, or the same amplifier for longer). False when nothing changed.
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 current = effects.get(effect.method_5579());
        // A weaker effect is dropped, and a stronger one simply replaces the old one. Minecraft
        // instead keeps the weaker as a hidden effect that comes back when the stronger ends.
        if (current != null && !stronger(effect, current)) return false;
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public void method_26082(class_1293 effect, class_1297 source) {
        effects.put(effect.method_5579(), effect);
    }

    public class_1293 method_6112(class_6880<class_1291> type) {
        return effects.get(type);
    }

    public boolean method_6016(class_6880<class_1291> type) {
        return effects.remove(type) != null;
    }

    private static boolean stronger(class_1293 effect, class_1293 current) {
        if (effect.method_5578() != current.method_5578()) return effect.method_5578() > current.method_5578();
        return !current.method_48559() && (effect.method_48559() || effect.method_5584() > current.method_5584());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }
}
