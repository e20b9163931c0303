// Stand-in for Minecraft's Chunk (intermediary class_2791), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// A 16-wide column of sections over the world's height, with its block entities and structure starts.
public abstract class class_2791 implements class_1922, class_5539 {
    protected final class_1923 pos;
    protected final class_5539 heightLimit;
    protected final class_2826[] sections;
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<class_3195, class_3449> structureStarts = new HashMap<>();
    private boolean needsSaving;

    protected class_2791(class_1923 pos, class_5539 heightLimit) {
        this.pos = pos;
        this.heightLimit = heightLimit;
        this.sections = new class_2826[((heightLimit.method_31600() - 1) >> 4) - (heightLimit.method_31607() >> 4) + 1];
        for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
    }

    public class_1923 method_12004() { return pos; }

    public int method_31607() { return heightLimit.method_31607(); }

    public int method_31600() { return heightLimit.method_31600(); }

    public class_2826[] method_12006() { return sections; }

    public class_2826 method_38259(int index) { return sections[index]; }

    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (method_31606(y)) return class_2246.field_10124.method_9564();
        return sections[method_31602(y)].method_12254(pos.method_10263() & 15, y & 15, pos.method_10260() & 15);
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    // Returns the state that was there, or null when nothing changed. A block that provides a
    // block entity gets a new one; a block entity whose block is gone is dropped.
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        int y = pos.method_10264();
        if (method_31606(y)) return null;
        // The moved flag is ignored and no heightmap is updated here, unlike the game's world
        // chunk.
        class_2680 old = sections[method_31602(y)].method_12256(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
        if (old == state) return null;
        class_2338 key = pos.method_10062();
        if (old.method_26204() != state.method_26204()) blockEntities.remove(key);
        if (!blockEntities.containsKey(key) && state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(key, state);
            if (blockEntity != null) blockEntities.put(key, blockEntity);
        }
        needsSaving = true;
        return old;
    }

    // One above the highest block of the column that counts for the type, or the bottom when none does.
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        // Scans the column on every call here; the game reads a stored heightmap.
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (type.blocks.test(sections[method_31602(y)].method_12254(x & 15, y & 15, z & 15))) return y + 1;
        }
        return method_31607();
    }

    public Map<class_3195, class_3449> method_12016() { return structureStarts; }

    public void method_12008(boolean needsSaving) { this.needsSaving = needsSaving; }
}
