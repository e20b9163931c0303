// Stand-in for Minecraft's DimensionType (intermediary class_2874), so this mod runs here; not the game's code.
package net.minecraft;

// A dimension's build limits (from its dimension_type data).
public record class_2874(int minY, int height) {
    // Eight phases, one per day of 24000 ticks.
    public int method_28531(long time) {
        return (int) Math.floorMod(time / 24_000L, 8L);
    }
}
