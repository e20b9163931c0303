// Stand-in for Minecraft's StructurePiecesCollector (intermediary class_6626), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Gathers the pieces a structure position hands out.
public final class class_6626 {
    private final List<class_3443> pieces = new ArrayList<>();

    public void method_35462(class_3443 piece) {
        pieces.add(piece);
    }

    public List<class_3443> pieces() {
        return List.copyOf(pieces);
    }
}
