// Stand-in for Minecraft's StructureAccessor (intermediary class_5138), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

// A world's structure starts, made once per chunk position (without generating that chunk).
public class class_5138 {
    private final class_3218 world;
    private final Map<Long, List<class_3449>> starts = new HashMap<>();

    public class_5138(class_3218 world) {
        this.world = world;
    }

    public List<class_3449> startsAt(class_1923 pos, Function<class_1923, List<class_3449>> maker) {
        List<class_3449> found = starts.get(pos.method_8324());
        if (found == null) {
            found = List.copyOf(maker.apply(pos));
            starts.put(pos.method_8324(), found);
        }
        return found;
    }

    public class_3449 method_26975(class_4076 sectionPos, class_3195 structure, class_2791 chunk) {
        return chunk.method_12016().get(structure);
    }

    // The start of a structure in the tag with a piece holding pos, or the empty DEFAULT start.
    public class_3449 method_57560(class_2338 pos, class_6862<class_3195> tag) {
        class_2378<class_3195> structures = world.method_30349().method_30530(class_7924.field_41246);
        // Only starts already made through startsAt are searched here, while Minecraft looks up
        // the structure references of the chunk that holds pos.
        for (List<class_3449> chunkStarts : starts.values()) {
            for (class_3449 start : chunkStarts) {
                if (start.method_14963().stream().anyMatch(piece -> piece.getBoundingBox().method_14662(pos))
                        && structures.method_47983(start.method_16656()).method_40220(tag)) {
                    return start;
                }
            }
        }
        return class_3449.DEFAULT;
    }
}
