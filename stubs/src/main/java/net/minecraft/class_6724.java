// Stand-in for Minecraft's SurfaceBuilder (intermediary class_6724), so this mod runs here; not the game's code.
package net.minecraft;

// Dresses a generated chunk: each block of the default rock may be replaced by what the surface rule gives there.
public class class_6724 {
    private final class_2680 defaultState;
    private final int surfaceDepth;

    public class_6724(class_2680 defaultState, int surfaceDepth) {
        this.defaultState = defaultState;
        this.surfaceDepth = surfaceDepth;
    }

    public void method_39106(class_2791 chunk, class_6686.class_6708 rule) {
        int bottom = chunk.method_31607(), top = chunk.method_31600();
        class_1923 pos = chunk.method_12004();
        class_2680[] column = new class_2680[top - bottom];
        int[] depthBelow = new int[top - bottom];
        for (int x = pos.method_8326(); x < pos.method_8326() + 16; x++) {
            for (int z = pos.method_8328(); z < pos.method_8328() + 16; z++) {
                for (int y = bottom; y < top; y++) {
                    column[y - bottom] = chunk.method_8320(new class_2338(x, y, z));
                    boolean solid = !column[y - bottom].method_26215();
                    depthBelow[y - bottom] = !solid ? 0 : y == bottom ? 1 : depthBelow[y - bottom - 1] + 1;
                }
                int depthAbove = 0;
                for (int y = top - 1; y >= bottom; y--) {
                    class_2680 state = column[y - bottom];
                    depthAbove = state.method_26215() ? 0 : depthAbove + 1;
                    if (!state.equals(defaultState)) continue;
                    class_2338 at = new class_2338(x, y, z);
                    // The surface depth is the one fixed number given to the constructor for every
                    // column, where the game samples it from noise per column.
                    class_6686.Context context = new class_6686.Context(x, y, z, biome(chunk, at), bottom, top,
                            depthAbove, depthBelow[y - bottom], surfaceDepth);
                    class_2680 replacement = rule.apply(context);
                    if (replacement != null) chunk.method_12010(at, replacement, false);
                }
            }
        }
    }

    private static class_5321<class_1959> biome(class_2791 chunk, class_2338 pos) {
        class_6880<class_1959> entry = chunk.method_38259(chunk.method_31602(pos.method_10264())).method_38294()
                .method_12321((pos.method_10263() >> 2) & 3, (pos.method_10264() >> 2) & 3, (pos.method_10260() >> 2) & 3);
        return entry == null ? null : entry.method_40230().orElse(null);
    }
}
