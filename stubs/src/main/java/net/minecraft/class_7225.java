// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225), a read-only view of a registry, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    // RegistryWrapper$WrapperLookup: the views of a set of registries.
    interface class_7874 {
        <T> class_7225<T> method_46762(class_5321<? extends class_2378<? extends T>> registry);
    }
}
