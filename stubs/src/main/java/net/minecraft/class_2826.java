// Stand-in for Minecraft's ChunkSection (intermediary class_2826), so this mod runs here; not the game's code.
package net.minecraft;

// 16x16x16 block states (null = air) and 4x4x4 biome cells.
public class class_2826 {
    private final class_2680[] states = new class_2680[16 * 16 * 16];
    /**
     * Every cell reads null until the section is populated, unlike the game's section, which
     * starts with each cell set to a default biome.
     */
    private Object[] biomes = new Object[4 * 4 * 4];

    public class_2680 method_12254(int x, int y, int z) {
        class_2680 state = states[(y << 8) | (z << 4) | x];
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    // Sets the state and returns the one it replaces.
    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        class_2680 old = method_12254(x, y, z);
        states[(y << 8) | (z << 4) | x] = state;
        return old;
    }

    // A view of the current biome cells; populating later puts new cells in, so this view keeps the old ones.
    @SuppressWarnings("unchecked")
    public class_7522<class_6880<class_1959>> method_38294() {
        Object[] cells = biomes;
        return (x, y, z) -> (class_6880<class_1959>) cells[(y << 4) | (z << 2) | x];
    }

    // x, y, z are the quart (4-block cell) coordinates of the section's first cell.
    public void method_38291(class_6780 supplier, class_6544.class_6552 sampler, int x, int y, int z) {
        Object[] cells = new Object[4 * 4 * 4];
        for (int dy = 0; dy < 4; dy++) for (int dz = 0; dz < 4; dz++) for (int dx = 0; dx < 4; dx++) {
            cells[(dy << 4) | (dz << 2) | dx] = supplier.method_38109(x + dx, y + dy, z + dz, sampler);
        }
        biomes = cells;
    }
}
