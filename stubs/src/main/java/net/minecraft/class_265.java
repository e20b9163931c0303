// Stand-in for Minecraft's VoxelShape (intermediary class_265): the boxes a block occupies, in block-local units, so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

public class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<class_238> method_1090() {
        return boxes;
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    boolean isFullCube() {
        // Only a single 0 to 1 box counts here; the game also counts boxes that together fill the
        // cube.
        if (boxes.size() != 1) return false;
        class_238 box = boxes.get(0);
        return box.field_1323 == 0 && box.field_1322 == 0 && box.field_1321 == 0
                && box.field_1320 == 1 && box.field_1325 == 1 && box.field_1324 == 1;
    }
}
