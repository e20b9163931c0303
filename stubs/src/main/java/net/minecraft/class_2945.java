// Stand-in for Minecraft's DataTracker (intermediary class_2945), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// The values an entity shares with clients, by key; an unset key reads as its default.
public class class_2945 {
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    public <T> void method_12778(class_2940<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) { return values.containsKey(key) ? (T) values.get(key) : key.defaultValue(); }
}
