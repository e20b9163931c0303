// Stand-in for Minecraft's StructureProcessor (intermediary class_3491), so this mod runs here; not the game's code.
package net.minecraft;

public abstract class class_3491 {
    // Turns one template block on its way into the world; null drops it. current holds the world position.
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
            class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placement) {
        return current;
    }

    protected abstract class_3828<?> method_16772();
}
