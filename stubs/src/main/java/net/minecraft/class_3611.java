// Stand-in for Minecraft's Fluid (intermediary class_3611), so this mod runs here; not the game's code.
package net.minecraft;

public class class_3611 {
    private final class_3610 defaultState = new class_3610(this);

    public class_3610 method_15785() {
        return defaultState;
    }
}
