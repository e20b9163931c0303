// Stand-in for Minecraft's StructureTemplate (intermediary class_3499), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// A drawn block layout: its size and its blocks at template-local positions.
public class class_3499 {
    private final class_2382 size;
    private final List<class_3501> blocks;

    public class_3499(class_2382 size, List<class_3501> blocks) {
        this.size = size;
        this.blocks = List.copyOf(blocks);
    }

    public class_2382 method_15160() {
        return size;
    }

    // Turns a template-local position by the placement's rotation about the template origin.
    public static class_2338 method_15171(class_3492 placement, class_2338 pos) {
        int x = pos.method_10263(), z = pos.method_10260();
        return switch (placement.method_15113().ordinal()) {
            case 1 -> new class_2338(-z, pos.method_10264(), x);
            case 2 -> new class_2338(-x, pos.method_10264(), -z);
            case 3 -> new class_2338(z, pos.method_10264(), -x);
            default -> pos;
        };
    }

    // The blocks of one kind, at their world positions.
    public List<class_3501> method_16445(class_2338 pos, class_3492 placement, class_2248 block) {
        List<class_3501> result = new ArrayList<>();
        for (class_3501 info : blocks) {
            if (info.comp_1342().method_27852(block)) {
                result.add(new class_3501(pos.method_10081(method_15171(placement, info.comp_1341())), info.comp_1342(), info.comp_1343()));
            }
        }
        return result;
    }

    public class_3341 calculateBoundingBox(class_3492 placement, class_2338 pos) {
        class_2338 far = method_15171(placement, new class_2338(size.method_10263() - 1, size.method_10264() - 1, size.method_10260() - 1));
        return new class_3341(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + far.method_10263(), pos.method_10264() + far.method_10264(), pos.method_10260() + far.method_10260());
    }

    // Sets the blocks inside the placement's box after the processors; false for an empty template.
    public boolean place(class_5425 world, class_2338 pos, class_2338 pivot, class_3492 placement, class_5819 random, int flags) {
        if (blocks.isEmpty()) return false;
        class_3341 box = placement.getBoundingBox();
        for (class_3501 original : blocks) {
            class_3501 current = new class_3501(pos.method_10081(method_15171(placement, original.comp_1341())),
                    original.comp_1342(), original.comp_1343());
            for (class_3491 processor : placement.getProcessors()) {
                if (current == null) break;
                current = processor.method_15110(world, pos, pivot, original, current, placement);
            }
            if (current == null || box != null && !box.method_14662(current.comp_1341())) continue;
            // Only block states are set here. The block-entity NBT each entry carries is not
            // applied, and neither are entities or fluids, which the game's place also handles.
            world.method_8652(current.comp_1341(), current.comp_1342(), flags);
        }
        return true;
    }

    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
