// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455), an interface, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_5455 extends class_7225.class_7874 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registry);

    @Override
    default <T> class_7225<T> method_46762(class_5321<? extends class_2378<? extends T>> registry) {
        return this.<T>method_30530(registry).method_46771();
    }

    // The manager over the given registries, each found by its key; the host builds one per server.
    static class_5455 of(class_2378<?>... registries) {
        Map<class_5321<?>, class_2378<?>> byKey = new HashMap<>();
        for (class_2378<?> registry : registries) byKey.put(registry.method_30517(), registry);
        return new class_5455() {
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registry) {
                class_2378<?> found = byKey.get(registry);
                if (found == null) throw new IllegalStateException("Missing registry: " + registry);
                return (class_2378<E>) found;
            }
        };
    }
}
