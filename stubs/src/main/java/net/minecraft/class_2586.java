// Stand-in for Minecraft's BlockEntity (intermediary class_2586), so this mod runs here; not the game's code.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private class_2680 state;
    private boolean dirty;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos.method_10062();
        this.state = state;
    }

    public class_2338 method_11016() {
        return pos;
    }

    // Marks the block entity as changed since the world last saved it.
    public void method_5431() {
        // Only sets this flag here; the game also marks the world at this position as changed.
        dirty = true;
    }
}
