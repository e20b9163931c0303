// Stand-in for Minecraft's ChunkSectionPos (intermediary class_4076), a position in 16-block sections, so this mod runs here; not the game's code.
package net.minecraft;

public class class_4076 extends class_2382 {
    public class_4076(int x, int y, int z) { super(x, y, z); }

    // The chunk's lowest section.
    public static class_4076 method_33705(class_2791 chunk) {
        class_1923 pos = chunk.method_12004();
        return new class_4076(pos.field_9181, chunk.method_31607() >> 4, pos.field_9180);
    }
}
