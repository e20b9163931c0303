// Stand-in for Minecraft's PersistentState (intermediary class_18), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

// Data a world keeps across saves; the manager writes it when it is dirty.
public abstract class class_18 {
    boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() {
        dirty = true;
    }

    // How to make a fresh state and how to read a saved one.
    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                 BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                 class_4284 dataFixType) {
    }
}
