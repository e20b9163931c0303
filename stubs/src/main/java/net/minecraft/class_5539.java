// Stand-in for Minecraft's HeightLimitView (intermediary class_5539), an interface, so this mod runs here; not the game's code.
package net.minecraft;

public interface class_5539 {
    int method_31607();

    int method_31600();

    default int method_31602(int y) {
        return (y >> 4) - (method_31607() >> 4);
    }

    default int method_31604(int index) {
        return index + (method_31607() >> 4);
    }

    default boolean method_31606(int y) {
        return y < method_31607() || y >= method_31600();
    }

    default boolean method_31606(class_2338 pos) {
        return method_31606(pos.method_10264());
    }
}
