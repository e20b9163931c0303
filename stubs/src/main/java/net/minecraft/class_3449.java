// Stand-in for Minecraft's StructureStart (intermediary class_3449), so this mod runs here; not the game's code.
package net.minecraft;

import java.util.List;

// The pieces one structure started in one chunk.
public final class class_3449 {
    // The answer when there is no start.
    public static final class_3449 DEFAULT = new class_3449(null, List.of());

    private final class_3195 structure;
    private final List<class_3443> children;
    private int references;

    public class_3449(class_3195 structure, List<class_3443> children) {
        this.structure = structure;
        this.children = List.copyOf(children);
    }

    public class_3195 method_16656() {
        return structure;
    }

    public List<class_3443> method_14963() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int references() {
        return references;
    }

    public void addReference() {
        references++;
    }

    // The box around every piece, or null without pieces.
    public class_3341 getBoundingBox() {
        class_3341 box = null;
        for (class_3443 piece : children) {
            class_3341 b = piece.getBoundingBox();
            class_2338 min = new class_2338(b.method_35415(), b.method_35416(), b.method_35417());
            class_2338 max = new class_2338(b.method_35418(), b.method_35419(), b.method_35420());
            box = box == null ? new class_3341(min).method_34389(max) : box.method_34389(min).method_34389(max);
        }
        return box;
    }

    // Places every piece that reaches into chunkBox, clipped to it.
    public void place(class_5281 world, class_5138 accessor, class_2794 generator, class_5819 random,
            class_3341 chunkBox, class_1923 chunkPos) {
        if (children.isEmpty()) return;
        class_3341 first = children.get(0).getBoundingBox();
        // Pivot x and z are (min + max) / 2, whereas the game's centre is min + (max - min + 1) /
        // 2: a box from 0 to 3 gives 1 here and 2 in the game.
        class_2338 pivot = new class_2338((first.method_35415() + first.method_35418()) / 2, first.method_35416(),
                (first.method_35417() + first.method_35420()) / 2);
        // Unlike the game, this stub runs no structure-wide step after the pieces have been
        // placed.
        for (class_3443 piece : children) {
            if (intersects(piece.getBoundingBox(), chunkBox)) {
                piece.method_14931(world, accessor, generator, random, chunkBox, chunkPos, pivot);
            }
        }
    }

    static boolean intersects(class_3341 a, class_3341 b) {
        return a.method_35418() >= b.method_35415() && a.method_35415() <= b.method_35418()
                && a.method_35419() >= b.method_35416() && a.method_35416() <= b.method_35419()
                && a.method_35420() >= b.method_35417() && a.method_35417() <= b.method_35420();
    }
}
