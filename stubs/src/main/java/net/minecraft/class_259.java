// Stand-in for Minecraft's VoxelShapes (intermediary class_259), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

public class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());

    public static class_265 method_1073() {
        return EMPTY;
    }
}
