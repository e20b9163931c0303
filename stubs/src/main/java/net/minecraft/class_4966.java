// Stand-in for Minecraft's VerticalBlockSample (intermediary class_4966), so this mod runs here; not the game's code.
package net.minecraft;

// One column of block states from startY up; air outside it.
public final class class_4966 {
    private final int startY;
    private final class_2680[] states;

    public class_4966(int startY, class_2680[] states) {
        this.startY = startY;
        this.states = states;
    }

    public class_2680 method_32892(int y) {
        int index = y - startY;
        return index >= 0 && index < states.length ? states[index] : class_2246.field_10124.method_9564();
    }
}
