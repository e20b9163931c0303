// Stand-in for Minecraft's PersistentStateManager (intermediary class_26), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// A world's persistent states by id; storage holds their saved NBT by id (the save folder's part).
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> storage;
    private final class_7225.class_7874 registries;

    public class_26(Map<String, class_2487> storage, class_7225.class_7874 registries) {
        this.storage = storage;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            class_2487 saved = storage.get(key);
            return saved == null ? type.constructor().get() : type.deserializer().apply(saved, registries);
        });
    }

    // Writes every dirty state into the storage.
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.dirty) return;
            // The state's compound is stored bare here; the game saves it under a data key with a
            // data version.
            storage.put(id, state.method_75(new class_2487(), registries));
            state.dirty = false;
        });
    }

    // The host's save and load (as on a restart): dirty states are written, then each is read back from storage.
    public void reload() {
        method_125();
        loaded.clear();
    }
}
