// Stand-in for Minecraft's YOffset (intermediary class_5843), an interface, so this mod runs here; not the game's code.
package net.minecraft;

@FunctionalInterface
public interface class_5843 {
    int getY(int bottomY, int topY);

    static class_5843 method_33846(int offset) {
        return (bottomY, topY) -> bottomY + offset;
    }
}
